/*
 * Tests the volunteer area against the stub server: tidbits and their gallery, team and
 * recruitment details, and the join application. volunteer opens the area from the home screen's
 * button. open then switches to a tab, waits until that tab's list shows exactly the expected row
 * names, clicks a row and returns the activity that was started. Each test starts as a new
 * install. The static server field holds this sandbox's stub server, whose records the tests read
 * to check what the app sent.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.TestSupport.list;
import static org.zalbevik.suzhouculture.TestSupport.names;
import static org.zalbevik.suzhouculture.TestSupport.row;
import static org.zalbevik.suzhouculture.TestSupport.settle;
import static org.zalbevik.suzhouculture.TestSupport.text;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalbevik.suzhouculture.stubserver.StubServer;
import org.zalbevik.suzhouculture.widget.ServiceTimeDialog;

import uk.co.senab.photoview.PhotoView;

/** Volunteers: tidbits and gallery, teams, recruitments, the application. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerTest {

    /**
     * Set when the class loads; the same call also points the JVM's proxy properties at this
     * server.
     */
    static final StubServer server = TestSupport.server();

    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
    }

    /** Home → volunteer, showing tab `page`; once its list shows `shown`, opens the row at `position`. */
    static Activity open(int page, String shown, int position) throws Exception {
        ActivityCultureVolunteer v = volunteer();
        v.viewPager.setCurrentItem(page);
        // names joins the txt_name texts of the visible rows, each followed by ';', so shown looks
        // like "a;b;". list returns null until the fragment has a view, and names then gives "",
        // so the wait keeps polling.
        waitFor(() -> names(list(v.tabAdapter.getFragmentAt(page))).equals(shown));
        // Positions count the pull header, so position 1 is the first row: in teamDetail, 1 opens
        // 博物馆讲解团.
        click(list(v.tabAdapter.getFragmentAt(page)), position);
        return AccountTest.next(v);
    }

    static ActivityCultureVolunteer volunteer() throws Exception {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        main.findViewById(R.id.btn_culture_volunteer).performClick();
        return (ActivityCultureVolunteer) AccountTest.next(main);
    }

    static void click(ListView list, int position) {
        // The row's view comes from row, which subtracts the first visible position; the id passed
        // is 0.
        list.performItemClick(row(list, position), position, 0);
    }

    @Test
    public void photoTidbitOpensTheGalleryAndSavesThePicture() throws Exception {
        ActivityCultureVolunteer v = volunteer();
        FragmentActivityTidbits f = (FragmentActivityTidbits) v.tabAdapter.getFragmentAt(0);
        waitFor(() -> f.adapter.getCount() == 4 && f.adAdapter.getCount() == 1); // banner (ad group 2) and 3 rows
        ListView list = list(f);
        // Row 2 is the photo tidbit and row 3 a text tidbit; row offsets by the first visible
        // position, so the scrolled-away header does not shift them.
        assertEquals("志愿者服务博物馆", ((TextView) row(list, 2).findViewById(R.id.txt_name)).getText());
        assertEquals("2025-06-12", ((TextView) row(list, 3).findViewById(R.id.txt_time)).getText());

        click(list, 3); // a text tidbit (row 2 is the banner): its detail page
        ActivityTidbitDetail detail = (ActivityTidbitDetail) AccountTest.next(v);
        waitFor(() -> detail.content != null);
        // The detail page loads HTML into the WebView, and the shadow keeps the last data passed
        // to loadDataWithBaseURL.
        String page = shadowOf((WebView) detail.findViewById(R.id.txt_info)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>图书馆阅读推广</h2>") && page.contains("日期：2025-06-12")
                && page.contains("<p>志愿者为小读者讲故事。</p>"));

        click(list, 2); // the photo tidbit
        // Robolectric only records the gallery's intent, with the tidbit's title as an extra, so
        // the test builds the gallery from it.
        Intent intent = shadowOf(v).getNextStartedActivity();
        assertEquals("志愿者服务博物馆", intent.getStringExtra("title"));
        ActivityGallery g = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        // three fixed pictures and the two of hd_pic, with their texts
        waitFor(() -> g.items.size() == 5);
        // Index 4 is the last of the five items, the second hd_pic picture.
        assertEquals("http://culture.example/f/zy/1e.jpg", g.items.get(4).getImageUrl());
        // The view with id 0 in the pager is taken as the first picture's PhotoView.
        PhotoView photo = (PhotoView) g.pager.findViewById(0);
        // the server's 480x320 picture in place of the 48x48 placeholder
        waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 480);
        // "1/5" is the shown position, counted from 1, over the item count, followed by that
        // picture's text.
        assertEquals("1/5 讲解服务", text(g, R.id.txt_description));

        g.findViewById(R.id.btn_save).performClick();
        // The test expects the picture as 10.png in the ApiClient's storage directory.
        File saved = new File(g.getApiClient().getStorageDir(), "10.png");
        assertEquals("图片保存至" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        byte[] png = Files.readAllBytes(saved.toPath());
        // A PNG file starts with byte 0x89 and then "PNG", so bytes 1 to 3 read as ASCII check the
        // written format.
        assertEquals("PNG", new String(png, 1, 3, "ASCII"));

        g.findViewById(R.id.btn_hide).performClick();
        assertEquals(View.GONE, g.findViewById(R.id.controller_container).getVisibility());
        // Hide sets the controls to GONE; a photo tap, sent through the adapter's onPhotoTap, must
        // show them again.
        g.adapter.onPhotoTap(photo, 0, 0);
        assertEquals(View.VISIBLE, g.findViewById(R.id.controller_container).getVisibility());
    }

    @Test
    public void galleryCollectsTheShownPictureAndSharesIt() throws Exception {
        // The returned mobile is what the server's favourite records are matched on.
        String mobile = AccountTest.newUser("志愿者");
        Intent intent = new Intent().putExtra("id", 1).putExtra("title", "志愿者服务博物馆");
        ActivityGallery g = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        waitFor(() -> g.items.size() == 5);
        // Page 1 is the second picture; the favourite sent must carry kind 7, oid 1 and that
        // picture's text and URL.
        g.pager.setCurrentItem(1);
        settle(); // the favourite state (api.favis) answers before the tap
        g.findViewById(R.id.btn_collect).performClick();
        waitFor(() -> g.collected);
        // The gallery sets a result with collect=true, so its caller can learn that the state
        // changed.
        assertTrue(shadowOf(g).getResultIntent().getBooleanExtra("collect", false));
        JSONObject fav = null;
        // If this user has several favourites, the last one found is checked.
        for (JSONObject f : server.records("favourites")) {
            if (mobile.equals(f.opt("user"))) fav = f;
        }
        assertEquals("7 1 引导参观 http://culture.example/f/zy/1b.jpg", fav.get("fav_kind") + " " + fav.get("fav_oid")
                + " " + fav.get("fav_tit") + " " + fav.get("fav_cot"));

        // opened again it shows as collected; a second tap uncollects it on the server
        ActivityGallery again = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        // Waits for both the favourite state and the gallery's content before tapping, so the tap
        // acts on loaded data.
        waitFor(() -> again.collected && again.content != null);
        again.findViewById(R.id.btn_collect).performClick();
        waitFor(() -> !again.collected);
        assertEquals(0, server.records("favourites").stream().filter(f -> mobile.equals(f.opt("user"))).count());

        again.findViewById(R.id.btn_share).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, so the subject and the PNG
        // type are read from the inner one.
        Intent send = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("志愿者服务博物馆", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("image/png", send.getType());
    }

    @Test
    public void galleryWithoutItsDataIgnoresCollectShareAndSave() throws Exception {
        Intent intent = new Intent().putExtra("id", 99).putExtra("title", "已删除的花絮"); // no longer on the server
        ActivityGallery g = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        // Lets the request for the missing id answer before the buttons are tried.
        TestSupport.settle();
        g.findViewById(R.id.btn_collect).performClick();
        g.findViewById(R.id.btn_share).performClick();
        g.findViewById(R.id.btn_save).performClick();
        // None of the three buttons starts an activity, and no items arrived.
        assertEquals(null, shadowOf(g).getNextStartedActivity());
        assertEquals(0, g.items.size());
    }

    @Test
    public void teamDetail() throws Exception {
        ActivityTeamDetail d = (ActivityTeamDetail) open(1, "博物馆讲解团;阅读推广队;", 1);
        // The fields are read only after the team has loaded; each shows a label followed by its
        // value.
        waitFor(() -> d.team != null);
        assertEquals("团队名称：博物馆讲解团", text(d, R.id.txt_name));
        assertEquals("负责人：李老师", text(d, R.id.txt_manager));
        assertEquals("成立时间：2012-03-01", text(d, R.id.txt_time));
        assertEquals("人数：56人", text(d, R.id.txt_num));
        assertEquals("为观众提供义务讲解。", text(d, R.id.txt_info));
    }

    @Test
    public void recruitmentDetail() throws Exception {
        // Position 2 is the second recruitment, 图书馆阅读推广志愿者.
        ActivityRecruitDetail d = (ActivityRecruitDetail) open(2, "暑期博物馆讲解员;图书馆阅读推广志愿者;", 2);
        waitFor(() -> d.recruit != null);
        assertEquals("名称：图书馆阅读推广志愿者", text(d, R.id.txt_name));
        assertEquals("时间：2025/01/01-2025/12/31", text(d, R.id.txt_time));
        assertEquals("类别：长期", text(d, R.id.txt_kind));
        assertEquals("团队：阅读推广队", text(d, R.id.txt_team));
        assertEquals("电话：0512-65227000", text(d, R.id.txt_telephone));
        assertEquals("人数：10人", text(d, R.id.txt_num));
    }

    @Test
    public void recruitmentTheServerNoLongerHoldsLeavesTheDetailEmpty() throws Exception {
        Intent intent = new Intent().putExtra("id", 99);
        // Built directly with an id the server does not hold.
        ActivityRecruitDetail d = Robolectric.buildActivity(ActivityRecruitDetail.class, intent).setup().get();
        TestSupport.settle();
        assertEquals(null, d.recruit);
        // With no recruitment loaded, the name field stays empty.
        assertEquals("", text(d, R.id.txt_name));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
    }

    @Test
    public void applicationReachesTheServerWithTimeAndContent() throws Exception {
        ActivityCultureVolunteer v = volunteer();
        v.findViewById(R.id.txt_action).performClick(); // 申请加入
        // AccountTest.next gives the activity that v started, as in open.
        ActivityJoinVolunteer join = (ActivityJoinVolunteer) AccountTest.next(v);
        join.findViewById(R.id.txt_action).performClick(); // 编辑
        // A fresh mobile, so that this test's application record can be told apart from those of
        // other tests.
        String mobile = AccountTest.newMobile();
        AccountTest.type(join, R.id.edt_username, "张三");
        // "1380000" is too short for a mobile, so the first submit below is refused.
        AccountTest.type(join, R.id.edt_mobile, "1380000");
        AccountTest.type(join, R.id.edt_age, "30");

        // service content: empty is refused, the text comes back to the form
        join.findViewById(R.id.item_service_content).performClick();
        // The content editor is started for a result. The test builds it from the recorded intent
        // and hands its result back with receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(join).getNextStartedActivityForResult();
        ActivityServiceContent content = Robolectric.buildActivity(ActivityServiceContent.class, opened.intent)
                .setup().get();
        // Saving empty content shows the error and keeps the screen open.
        content.findViewById(R.id.btn_save).performClick();
        assertEquals("服务内容不能为空！", text(content, R.id.txt_error_msg));
        AccountTest.type(content, R.id.edt_content, "讲解服务");
        content.findViewById(R.id.btn_save).performClick();
        assertTrue(content.isFinishing());
        shadowOf(join).receiveResult(opened.intent, shadowOf(content).getResultCode(),
                shadowOf(content).getResultIntent());
        assertEquals("讲解服务", text(join, R.id.txt_service_content));

        // service time: Monday and Wednesday
        join.findViewById(R.id.item_service_time).performClick();
        ServiceTimeDialog dialog = (ServiceTimeDialog) ShadowDialog.getLatestDialog();
        ListView days = (ListView) dialog.findViewById(R.id.list_weekday);
        // Positions 0 and 2 are Monday and Wednesday; they show joined by "、" and are sent as
        // worktime "1,3", counted from 1.
        days.setItemChecked(0, true);
        days.setItemChecked(2, true);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("星期一、星期三", text(join, R.id.txt_service_time));

        join.findViewById(R.id.txt_action).performClick(); // 提交: the mobile is malformed
        assertEquals(join.getString(R.string.tips_input_right_mobile), text(join, R.id.txt_error_msg));
        AccountTest.type(join, R.id.edt_mobile, mobile);
        join.findViewById(R.id.txt_action).performClick();
        // After a successful submit the action button reads "编辑" again.
        waitFor(() -> "编辑".equals(text(join, R.id.txt_action)));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // If this mobile has several applications, the last one found is checked.
        JSONObject sent = null;
        for (JSONObject a : server.records("applications")) {
            if (mobile.equals(a.opt("mobile"))) sent = a;
        }
        // Joining the fields into one string lets a single assertion show every difference at
        // once.
        assertEquals("张三 30 讲解服务 1,3 N", sent.get("realname") + " " + sent.get("age") + " " + sent.get("cot")
                + " " + sent.get("worktime") + " " + sent.get("hasreg"));

        // the next form starts from what was sent, the days checked again
        ActivityJoinVolunteer again = Robolectric.setupActivity(ActivityJoinVolunteer.class);
        assertEquals(mobile, text(again, R.id.edt_mobile));
        assertEquals("星期一、星期三", text(again, R.id.txt_service_time));
        again.findViewById(R.id.txt_action).performClick();
        again.findViewById(R.id.item_service_time).performClick();
        ListView checked = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_weekday);
        // SparseBooleanArray's toString lists the checked positions, here 0 and 2.
        assertEquals("{0=true, 2=true}", checked.getCheckedItemPositions().toString());
    }
}
