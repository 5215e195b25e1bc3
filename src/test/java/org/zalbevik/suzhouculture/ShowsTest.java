/*
 * Tests the culture shows: browsing by category, a show's detail and video, submitting a show with
 * photos and a video, and the user's shows split into pending and reviewed. The submit test plays
 * the parts of the gallery, the crop app, the camera and the media store. It registers resolve
 * infos for their intents, writes the files they would make, and answers with their results. The
 * MediaRows provider, with path set first, stands in for the media store row of the recorded
 * video. Results are checked in the deliver screen's state, the server's records, and the bytes
 * the server serves back.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.AccountTest.error;
import static org.zalbevik.suzhouculture.AccountTest.next;
import static org.zalbevik.suzhouculture.AccountTest.server;
import static org.zalbevik.suzhouculture.TestSupport.list;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Browse shows, submit one with photos and a video, my shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ShowsTest {

    private static final Uri PICKED = Uri.parse("content://media/external/images/media/3");

    @Before
    public void setUp() throws Exception {
        // Each test starts from a new install.
        TestSupport.newInstall();
        TestSupport.storeKinds("0");
    }

    /** The texts of view id in the list's rows, "a;b;", row i at child i (child 0 is the pull header). */
    private static String rows(ListView list, int id) {
        // Child 0 is the pull header, so the loop starts at 1 and skips rows that lack the view. A
        // null list gives "", which keeps a waitFor polling; two rows give for example
        // "山塘灯会;雨中的拙政园;".
        StringBuilder s = new StringBuilder();
        for (int i = 1; list != null && i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null) s.append(t.getText()).append(';');
        }
        return s.toString();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void showsByCategoryAndADetailThatPlaysItsVideo() throws Exception {
        ActivityCultureShows a = Robolectric.setupActivity(ActivityCultureShows.class);
        assertEquals("随手拍", a.tabAdapter.getPageTitle(0));
        assertEquals("非遗传承", a.tabAdapter.getPageTitle(1));
        // Each tab's fragment lists only its own category, so the two tabs are polled separately.
        waitFor(() -> rows(list(a.tabAdapter.getFragmentAt(0)), R.id.txt_tips).equals("山塘灯会;雨中的拙政园;"));
        waitFor(() -> rows(list(a.tabAdapter.getFragmentAt(1)), R.id.txt_tips).equals("核雕艺人;"));
        ListView first = list(a.tabAdapter.getFragmentAt(0));
        // Child 2 is the second row, 雨中的拙政园, which shows its 45-second duration as 00:45.
        assertEquals("时长：00:45", text(first.getChildAt(2).findViewById(R.id.txt_time)));
        first.performItemClick(first.getChildAt(2), 2, 0);

        Activity detail = next(a);
        assertTrue(detail instanceof ActivityShowDetail);
        assertEquals("随手拍", text(detail.findViewById(R.id.txt_title)));
        assertEquals("雨中的拙政园", text(detail.findViewById(R.id.txt_name)));
        assertEquals("雨中的拙政园格外安静。", text(detail.findViewById(R.id.txt_info)));
        // The detail shows the poster's nickname as stored for the seeded user.
        assertEquals(server.user("13800000000").getString("nickname"), text(detail.findViewById(R.id.txt_nickname)));
        assertEquals("2025-06-01 10:20", text(detail.findViewById(R.id.txt_date)));
        // The show has two pictures, so image2 is shown and image3 keeps its space but stays
        // invisible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image2).getVisibility()); // one more picture
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.image3).getVisibility());
        detail.findViewById(R.id.img_video).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        // The video is handed to another app with ACTION_VIEW and type video/mp4.
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://culture.example/f/video/wx1.mp4", play.getDataString());
        assertEquals("video/mp4", play.getType());
    }

    /** The device's media store: the row the camera app adds for the video it recorded. */
    public static class MediaRows extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query answers with it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Whatever Uri or selection comes in, there is one row: the video file path and an
            // 8000 ms duration.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DURATION});
            c.addRow(new Object[]{path, 8000L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports video/mp4.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** The gallery gives a picture, the crop app writes it as a square where it was asked to. */
    private static void addPhoto(ActivityDeliver d, int color) throws Exception {
        // The count is taken first so the wait below ends on exactly one more picture.
        int before = d.pictures.size();
        d.findViewById(R.id.btn_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_head__photos).performClick();
        ShadowActivity screen = shadowOf(d);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The crop intent must carry the picked Uri as its data.
        assertEquals(PICKED, crop.getData());
        Bitmap square = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        square.eraseColor(color);
        // "output" is the same key as MediaStore.EXTRA_OUTPUT; the test writes the 48×48 PNG to
        // the file it names.
        try (FileOutputStream o = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            square.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The picture is uploaded before it joins pictures, so the wait covers the upload.
        waitFor(() -> d.pictures.size() == before + 1);
    }

    private static void removePhoto(ActivityDeliver d, int index) throws Exception {
        int before = d.pictures.size();
        // index is the thumbnail's position in picContainer, and each thumbnail has its own delete
        // button.
        d.picContainer.getChildAt(index).findViewById(R.id.btn_delete).performClick();
        TestSupport.answer("确认删除", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> d.pictures.size() == before - 1);
    }

    /**
     * Whether the server's upload records hold a file at this path; the path is relative, without
     * the host prefix.
     */
    private static boolean uploaded(String path) {
        for (JSONObject f : server.records("uploads")) if (path.equals(f.optString("path"))) return true;
        return false;
    }

    @Test
    public void submitPhotosAndAVideoThenItIsListedAsNotReviewed() throws Exception {
        // newUser returns the new user's mobile, which finds the show afterwards.
        String mobile = AccountTest.newUser("晒客");
        // the system's crop and video camera apps
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.android.camera";
        app.activityInfo.name = "Camera";
        // Without these resolve infos the shadow package manager would find no activity for the
        // crop or video capture intents.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(PICKED, "image/*"), app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_VIDEO_CAPTURE), app);

        ActivityCultureShows shows = Robolectric.setupActivity(ActivityCultureShows.class);
        shows.findViewById(R.id.btn_deliver).performClick();
        ActivityDeliver d = (ActivityDeliver) next(shows);
        // The clients of the deliver screen are set up through TestSupport before it does any
        // network work.
        TestSupport.proxyClients(d);
        assertEquals("随手拍", text(d.findViewById(R.id.txt_title)));
        // Starts made earlier are cleared, so the null below refers only to the thumbnail tap.
        shadowOf(d).clearNextStartedActivities();
        d.videoContainer.findViewById(R.id.img_thumb).performClick(); // no video yet: nothing to play
        assertNull(shadowOf(d).getNextStartedActivity());
        View publish = d.findViewById(R.id.txt_action);
        publish.performClick();
        // Publishing with no text and no tag is refused.
        assertEquals("请输入有效的内容或选择快速标签，谢谢！", error(d));
        ViewGroup tags = (ViewGroup) d.findViewById(R.id.tag_container);
        waitFor(() -> tags.getChildCount() > 0);
        // Tags are laid out in row groups, and this takes the first tag of the first row.
        View tag = ((ViewGroup) tags.getChildAt(0)).getChildAt(0);
        assertEquals("手艺人", text(tag));
        tag.performClick();
        // The tapped tag fills in 手艺人, and the appended text makes 手艺人：巷口的竹编师傅.
        d.contentEdit.append("：巷口的竹编师傅");
        publish.performClick();
        // With text present the next rule is at least one picture.
        assertEquals("请选择至少一张图片！", error(d));

        for (int i = 0; i < 4; i++) {
            // Each photo gets its own colour, 0x300000 apart in red: 0xff203040, 0xff503040,
            // 0xff803040, 0xffb03040.
            addPhoto(d, 0xff203040 + i * 0x300000);
        }
        assertEquals(4, d.picContainer.getChildCount());
        // The last dialog is remembered to show that a fifth tap opens no new picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_pic).performClick();
        assertEquals("最多选择4张图片！", ShadowToast.getTextOfLatestToast());
        assertSame(picker, ShadowDialog.getLatestDialog()); // no picker this time
        // pictures holds full URLs; removing the prefix gives the upload path the server recorded.
        String removed = d.pictures.get(0).replace("http://culture.example/f/", "");
        assertTrue(uploaded(removed));
        removePhoto(d, 0);
        // After the first removal three remain, so index 2 is the photo that was fourth, which
        // leaves two.
        removePhoto(d, 2);
        // Removing a photo also deletes its upload on the server.
        assertFalse(uploaded(removed));
        assertEquals(2, d.picContainer.getChildCount());

        // the camera app records a video and adds its row to the media store
        File recorded = new File(d.getExternalFilesDir(null), "VID_0001.mp4");
        // 300000 seeded random bytes give a file whose every byte can be compared after conversion
        // and upload.
        byte[] video = new byte[300000];
        new Random(7).nextBytes(video);
        Files.write(recorded.toPath(), video);
        MediaRows.path = recorded.getAbsolutePath();
        Robolectric.setupContentProvider(MediaRows.class, "media");
        ShadowMediaMetadataRetriever.addMetadata(MediaRows.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(MediaRows.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(MediaRows.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // The shadow retriever gets the video's size, its 8000 ms duration and a frame at 4000000
        // µs, which is 4 s, half the length.
        ShadowMediaMetadataRetriever.addFrame(MediaRows.path, 4000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        d.findViewById(R.id.btn_video).performClick();
        Intent camera = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        shadowOf(d).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/9")));
        // 8000 ms is shown as 8'' as soon as the camera result is handled.
        assertEquals("8''", text(d.findViewById(R.id.txt_time)));
        // videoUrl is set only after conversion and upload.
        waitFor(() -> d.videoUrl != null); // converted, then uploaded
        // The converted file holds the same bytes that were recorded.
        assertArrayEquals(video, Files.readAllBytes(new File(d.videoPath).toPath()));
        shadowOf(d).clearNextStartedActivities();
        d.videoContainer.findViewById(R.id.img_thumb).performClick(); // the thumbnail plays the converted file
        Intent play = shadowOf(d).getNextStartedActivity();
        // The thumbnail plays the local converted file, not the server copy.
        assertEquals(Uri.fromFile(new File(d.videoPath)), play.getData());
        assertEquals("video/mp4", play.getType());

        String content = "手艺人：巷口的竹编师傅";
        assertEquals(content, d.contentEdit.getText().toString());
        publish.performClick();
        waitFor(d::isFinishing);
        JSONObject show = null;
        for (JSONObject s : server.records("shows")) if (mobile.equals(s.optString("user"))) show = s;
        // A new show is stored as "N", which is not yet reviewed.
        assertEquals("N", show.getString("status"));
        assertEquals(content, show.getString("wx_name"));
        // The show is stored with category 1.
        assertEquals(1, show.getInt("wx_cate"));
        assertEquals(d.pictures.get(0), show.getString("wx_logo"));
        assertEquals(d.pictures.get(1).replace("http://culture.example/f", ""), show.getString("wx_logo2"));
        // The 8000 ms duration is sent as 00:08.
        assertEquals("00:08", show.getString("wx_time"));
        assertEquals(d.videoUrl, show.getString("wx_url"));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = new URL(d.videoUrl).openStream()) {
            // Reads the served video one byte at a time until read returns -1.
            for (int b; (b = in.read()) >= 0; ) served.write(b);
        }
        assertArrayEquals(video, served.toByteArray());

        ActivityUserCenter center = Robolectric.setupActivity(ActivityUserCenter.class);
        center.findViewById(R.id.btn_show).performClick();
        ActivityMyShows mine = (ActivityMyShows) next(center);
        // The new show appears in the pending tab, and the reviewed tab shows its empty text.
        waitFor(() -> rows(list(mine.tabAdapter.getFragmentAt(0)), R.id.txt_name).equals(content + ";"));
        waitFor(() -> text(mine.tabAdapter.getFragmentAt(1).getView().findViewById(R.id.empty)).equals("列表为空"));
    }

    @Test
    public void onlyAReviewedRowPlaysItsVideo() throws Exception {
        AccountTest.logIn(Robolectric.setupActivity(ActivityLogin.class), "13800000000", "123456");
        ActivityMyShows mine = Robolectric.setupActivity(ActivityMyShows.class);
        // The seeded user has one pending show.
        waitFor(() -> rows(list(mine.tabAdapter.getFragmentAt(0)), R.id.txt_name).equals("金鸡湖夜景;"));
        ListView waiting = list(mine.tabAdapter.getFragmentAt(0));
        waiting.performItemClick(waiting.getChildAt(1), 1, 0);
        // A pending row starts nothing.
        assertNull(shadowOf(mine).getNextStartedActivity());

        waitFor(() -> rows(list(mine.tabAdapter.getFragmentAt(1)), R.id.txt_name).equals("山塘灯会;核雕艺人;雨中的拙政园;"));
        ListView reviewed = list(mine.tabAdapter.getFragmentAt(1));
        // Child 2 is 核雕艺人, the second reviewed row, and it plays wx2.mp4.
        reviewed.performItemClick(reviewed.getChildAt(2), 2, 0);
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://culture.example/f/video/wx2.mp4", play.getDataString());
        assertEquals("video/mp4", play.getType());
    }
}
