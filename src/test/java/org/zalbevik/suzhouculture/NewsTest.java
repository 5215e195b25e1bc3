/*
 * Drives the culture news screens under Robolectric against the StubServer from
 * TestSupport.server(), checking what they show and what they store. Each test starts activities
 * by clicking, takes the started screen with AccountTest.next, and polls with waitFor until
 * background loads have landed before asserting. The detail helper opens a news detail and waits
 * until both the news and its favourite state are loaded. The collect test must run its steps in
 * order: register, meet the login prompt, log in, collect, then open "my collect". The favourites
 * helper reads the server's records so that results are checked on the server as well as in the
 * UI.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.TestSupport.answer;
import static org.zalbevik.suzhouculture.TestSupport.list;
import static org.zalbevik.suzhouculture.TestSupport.names;
import static org.zalbevik.suzhouculture.TestSupport.row;
import static org.zalbevik.suzhouculture.TestSupport.settle;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** Culture news, favourites under "my collect", sharing. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * The test reads the server's favourites records through this instance to confirm what the app
     * sent.
     */
    static final StubServer server = TestSupport.server();

    /** Starts the news detail with the intent its caller built and waits for the news. */
    static ActivityCultureNewsDetail detail(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so it reads the intent's
        // "id" extra and begins loading at once.
        ActivityCultureNewsDetail d = Robolectric.buildActivity(ActivityCultureNewsDetail.class, intent).setup().get();
        // This returns only once newsItem is set, because a tap before then would act on news that
        // has not loaded.
        waitFor(() -> d.newsItem != null);
        settle(); // and its favourite state (api.favis), which a later tap would race
        return d;
    }

    @Test
    public void newsListWithBannerAndDetailShowTheServersNews() throws Exception {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        // The news list is reached the way a user reaches it, by the home button, and not by
        // starting ActivityCultureNews directly.
        main.findViewById(R.id.btn_culture_consult).performClick();
        Activity news = AccountTest.next(main);
        // The list lives in a fragment inside fragment_container, so the test digs it out to poll
        // its adapter and rows.
        FragmentCultureNews f = (FragmentCultureNews) ((ActivityCultureNews) news).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // kind 2 only (the kind-5 item stays out); the banner row holds the home ads (group 1)
        waitFor(() -> names(list(f)).equals("平江路文化节开幕;苏州博物馆延长开放;非遗进社区;"));
        // The two banner entries are counted on the ad adapter, apart from the three news rows.
        waitFor(() -> f.adAdapter.getCount() == 2);
        ListView list = list(f);
        // With the banner at row 1, row 3 is the second news item, whose date the detail page
        // shows again below.
        assertEquals("2025-06-10", ((TextView) row(list, 3).findViewById(R.id.txt_time)).getText().toString());

        list.performItemClick(row(list, 3), 3, 0); // row 1 is the banner
        ActivityCultureNewsDetail d = (ActivityCultureNewsDetail) AccountTest.next(news);
        waitFor(() -> d.newsItem != null);
        // The WebView content is given through loadDataWithBaseURL, and the shadow keeps the last
        // HTML string so the test can search it.
        String page = shadowOf((WebView) d.findViewById(R.id.txt_info)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>苏州博物馆延长开放</h2>") && page.contains("2025-06-10　苏州博物馆")
                && page.contains("<p>暑期每周五夜间开放至21点。</p>"));
    }

    @Test
    public void collectInTheDetailThenOpenAndDeleteUnderMyCollect() throws Exception {
        // A fresh mobile keeps this user's favourites apart from any that other tests left on the
        // server.
        String mobile = AccountTest.newMobile();
        AccountTest.register(Robolectric.setupActivity(ActivityRegister.class), "收藏者", mobile, "secret1");
        // The detail is opened while logged out, so the first collect tap must meet the login
        // prompt.
        ActivityCultureNewsDetail d1 = detail(new Intent().putExtra("id", 1));
        d1.findViewById(R.id.btn_action2).performClick(); // not logged in: the login prompt
        answer("需要登录才能进一步操作，是否现在登录？", DialogInterface.BUTTON_POSITIVE);
        // The prompt's positive button started the login screen, and the test signs in there.
        AccountTest.logIn(AccountTest.next(d1), mobile, "secret1");
        // After login the same screen's collect button now reaches the server.
        d1.findViewById(R.id.btn_action2).performClick();
        waitFor(() -> d1.collected);
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        // A second news item is collected too, so "my collect" has two rows and one of them can be
        // deleted.
        ActivityCultureNewsDetail d3 = detail(new Intent().putExtra("id", 3));
        d3.findViewById(R.id.btn_action2).performClick();
        waitFor(() -> d3.collected);

        ActivityUserCenter center = Robolectric.setupActivity(ActivityUserCenter.class);
        center.findViewById(R.id.btn_collect).performClick();
        ActivityCollect collect = (ActivityCollect) AccountTest.next(center);
        Fragment f = ((ActivityCollect.CollectPagerAdapter) collect.viewPager.getAdapter()).getFragment(0); // 新闻
        waitFor(() -> names(list(f)).equals("非遗进社区;平江路文化节开幕;"));

        // long press, confirm: deleted on the server and from the list
        ListView list = list(f);
        // The long-click listener is called directly on row 2, which is 平江路文化节开幕, the second
        // favourite.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2), 2, 0);
        answer("确认删除？", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> names(list(f)).equals("非遗进社区;"));
        // Deletion is checked on the server too: the count goes from 2 to 1.
        assertEquals(1, favourites(mobile));

        // open the row, uncollect in the detail: the row goes when the detail returns
        list.performItemClick(row(list, 1), 1, 0);
        // The row opened the detail for a result, and the test keeps that intent to start the
        // detail and to route the result back.
        ShadowActivity.IntentForResult opened = shadowOf(collect).getNextStartedActivityForResult();
        ActivityCultureNewsDetail d = detail(opened.intent);
        // collected comes from the server's favourites, so it is true at first here.
        waitFor(() -> d.collected);
        d.findViewById(R.id.btn_action2).performClick();
        waitFor(() -> !d.collected);
        assertEquals(0, favourites(mobile));
        // Returning the detail's result code and intent into collect's onActivityResult stands in
        // for the system, and the list refresh depends on this call.
        shadowOf(collect).receiveResult(opened.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        waitFor(() -> names(list(f)).isEmpty());
        // Once the last row is gone, the empty view is shown.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.empty).getVisibility());
    }

    /**
     * This counts the favourites on the server for one user whose fav_kind is 1; after news 1 and
     * 3 are collected it gives 2.
     */
    static int favourites(String mobile) {
        int n = 0;
        for (JSONObject fav : server.records("favourites")) {
            // fav_kind is compared as text, so a number 1 and a string "1" both count.
            if (mobile.equals(fav.opt("user")) && "1".equals(fav.opt("fav_kind").toString())) n++;
        }
        return n;
    }

    @Test
    public void shareHandsTheChooserTheTitleTextAndLink() throws Exception {
        ActivityCultureNewsDetail d;
        synchronized (server) { // the server holds its answer: share and collect wait for the news
            // The detail is built inside the lock, so both taps below happen before any news can
            // arrive.
            d = Robolectric.buildActivity(ActivityCultureNewsDetail.class, new Intent().putExtra("id", 2)).setup().get();
            d.findViewById(R.id.btn_action).performClick();
            d.findViewById(R.id.btn_action2).performClick();
        }
        // A share tap made before the news loaded started nothing.
        assertNull(shadowOf(d).getNextStartedActivity());
        waitFor(() -> d.newsItem != null);
        // Once the news is loaded, the same tap opens a chooser that wraps an ACTION_SEND intent.
        d.findViewById(R.id.btn_action).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("苏州博物馆延长开放", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the summary, a newline, then the news link.
        assertEquals("暑期每周五延长至21点。\nhttp://culture.example/p/webpage.down", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
