/*
 * Exercises the arts and videos screens, the video detail, the caching player and the local-video
 * picker under Robolectric. Every test starts from a fresh install with the arts kinds stored. The
 * static helpers read a fragment's pull-to-refresh grid by building each row's view from the
 * adapter and collecting its titles. Tests then wait with waitFor until the asynchronous loads
 * produce the expected titles. Player tests compare the cache file byte for byte with the server's
 * file, and drive the player's progressHandler directly.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.zalbevik.suzhouculture.model.VideoInfo;

/** Arts and videos, the video detail and player, the local-video picker. */
@RunWith(RobolectricTestRunner.class)
public class ArtsVideosTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
        // Stores kind "1" so the arts screen has tabs to show.
        TestSupport.storeKinds("1"); // the arts tabs
    }

    /**
     * Null-safe along the whole chain, since a fragment may not be created or have its view yet
     * while waitFor polls.
     */
    static GridView grid(Fragment f) {
        View v = f == null ? null : f.getView();
        return v == null ? null : ((PullToRefreshGridView) v.findViewById(R.id.list)).getRefreshableView();
    }

    /** The titles the grid's rows show. */
    static String titles(GridView grid) {
        StringBuilder s = new StringBuilder();
        // Builds each row with a null convertView so every row is a fresh view. A null grid gives
        // an empty string, which lets waitFor keep polling.
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            s.append(((TextView) row.findViewById(R.id.txt_title)).getText()).append(';');
        }
        return s.toString();
    }

    static String empty(Fragment f) {
        TextView empty = (TextView) f.getView().findViewById(R.id.empty);
        // Null when the empty text is hidden, so "no results" and "results shown" are told apart.
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString() : null;
    }

    static void click(GridView grid, int position) {
        // Passes position as both position and id, with no clicked view.
        grid.performItemClick(null, position, position);
    }

    static byte[] serverFile(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void artsTabGridSearchesByWordAndOpensTheDetail() throws Exception {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        main.findViewById(R.id.btn_suzhou_arts).performClick();
        ActivityCultureArts arts = (ActivityCultureArts) AccountTest.next(main);
        // The first tab's page; grid and empty read its view.
        Fragment f = arts.tabAdapter.getFragmentAt(0);
        waitFor(() -> titles(grid(f)).equals("牡丹亭·游园;长生殿·小宴;玉簪记·琴挑;"));

        // The action button opens the search field.
        arts.findViewById(R.id.btn_action).performClick();
        EditText search = (EditText) arts.findViewById(R.id.edt_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("琴挑");
        waitFor(() -> titles(grid(f)).equals("玉簪记·琴挑;"));
        search.setText("黄梅戏");
        // A word with no match shows the empty text with the word quoted, and the grid holds no
        // rows.
        waitFor(() -> "未搜索到与“黄梅戏”相关内容！".equals(empty(f)) && grid(f).getAdapter().getCount() == 0);
        // back closes the search and shows the whole tab again
        arts.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());
        waitFor(() -> titles(grid(f)).equals("牡丹亭·游园;长生殿·小宴;玉簪记·琴挑;") && empty(f) == null);

        // Third row, the one titled 玉簪记·琴挑.
        click(grid(f), 2);
        ActivityVideoDetail detail = (ActivityVideoDetail) AccountTest.next(arts);
        // Arts details are opened with kind_id 3.
        assertEquals(3, detail.getIntent().getIntExtra("kind_id", 0));
        waitFor(() -> ((TextView) detail.findViewById(R.id.txt_name)).getText().toString().equals("玉簪记·琴挑"));
        assertEquals("来源：昆曲传习所", ((TextView) detail.findViewById(R.id.txt_from)).getText().toString());
        assertEquals("时长：11:45", ((TextView) detail.findViewById(R.id.txt_time)).getText().toString());
    }

    @Test
    public void artsAndVideosWithoutTabsStillOpenAndCloseTheSearch() throws Exception {
        // Deleted before newInstall so the stored kinds from setUp are gone and the screen has no
        // tabs.
        RuntimeEnvironment.getApplication().deleteDatabase("ClientDatabase"); // the kinds were never stored
        TestSupport.newInstall();
        ActivityCultureArts arts = Robolectric.setupActivity(ActivityCultureArts.class);
        arts.findViewById(R.id.btn_action).performClick();
        EditText search = (EditText) arts.findViewById(R.id.edt_search);
        search.setText("琴挑");
        arts.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());
        // With the search already closed, the second back leaves the screen.
        arts.onBackPressed();
        assertTrue(arts.isFinishing());

        ActivityCultureVideos videos;
        // Holds the server's monitor while the screen opens and searches, so the search opens and
        // closes before any category exists.
        synchronized (TestSupport.server()) { // the server holds the categories: no tabs yet
            videos = Robolectric.setupActivity(ActivityCultureVideos.class);
            videos.findViewById(R.id.btn_action).performClick();
            ((EditText) videos.findViewById(R.id.edt_search)).setText("评弹");
            videos.onBackPressed();
        }
        // Checked after the lock is released; the field stays hidden.
        assertEquals(View.GONE, videos.findViewById(R.id.edt_search).getVisibility());
    }

    @Test
    public void videoDetailThatDidNotLoadIgnoresShareAndCollect() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoDetail.class)
                .putExtra("id", 99).putExtra("kind_id", 3); // a collected art the server no longer holds
        // Id 99 makes the detail fail to load.
        ActivityVideoDetail detail = Robolectric.buildActivity(ActivityVideoDetail.class, intent).setup().get();
        // Lets the failed load finish before the buttons are tapped.
        TestSupport.settle();
        detail.findViewById(R.id.btn_action).performClick();
        detail.findViewById(R.id.btn_action2).performClick();
        // Neither the share nor the collect button starts anything.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void videoTabsSubMenuFilterDetailAndPlayerCachingTheServersFile() throws Exception {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        main.findViewById(R.id.btn_suzhou_videos).performClick();
        ActivityCultureVideos videos = (ActivityCultureVideos) AccountTest.next(main);
        // Waits for the server's three video categories to become tabs.
        waitFor(() -> videos.tabAdapter != null && videos.tabAdapter.getCount() == 3);
        assertEquals("城市新闻", videos.tabAdapter.getPageTitle(2).toString());
        Fragment f = videos.tabAdapter.getFragmentAt(0);
        waitFor(() -> titles(grid(f)).equals("山塘街的清晨;平江路旧事;拙政园四季;"));

        // the tab's sub-menu: 全部, 老街, 园林
        ViewGroup strip = (ViewGroup) ((ViewGroup) videos.findViewById(R.id.psts_tabs_info)).getChildAt(0);
        strip.getChildAt(0).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("园林", ((TextView) menu.getChildAt(2)).getText().toString());
        // The third entry filters the grid to one video.
        menu.getChildAt(2).performClick();
        waitFor(() -> titles(grid(f)).equals("拙政园四季;"));

        click(grid(f), 0);
        ActivityVideoDetail detail = (ActivityVideoDetail) AccountTest.next(videos);
        // Video details are opened with kind_id 2.
        assertEquals(2, detail.getIntent().getIntExtra("kind_id", 0));
        waitFor(() -> ((TextView) detail.findViewById(R.id.txt_name)).getText().toString().equals("拙政园四季"));

        // the picture plays the video: the player downloads it into its cache file, then plays that
        detail.findViewById(R.id.logo).performClick();
        // peek leaves the intent in place so next() can still start the player from it.
        Intent play = shadowOf(detail).peekNextStartedActivity();
        String url = play.getStringExtra("url");
        assertEquals("http://culture.example/f/video/yx3.mp4", url);
        BBVideoPlayer player = (BBVideoPlayer) AccountTest.next(detail);
        File cache = new File(play.getStringExtra("cache"));
        VideoView view = (VideoView) player.findViewById(R.id.bbvideoview);
        // The player hands the cache file to the VideoView, not the url.
        waitFor(() -> cache.getPath().equals(shadowOf(view).getVideoPath()));
        // The cache holds exactly the server's bytes.
        assertArrayEquals(serverFile(url), Files.readAllBytes(cache.toPath()));
        // One second of main-looper time lets the cache text refresh to the full share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) player.findViewById(R.id.tvcache)).getText().toString().startsWith("已缓存: [100.00%]"));
    }

    @Test
    public void playerGoesOnFromAPartlyCachedFileAndShowsTheCachedShare() throws Exception {
        String url = "http://culture.example/f/video/yy1.mp4";
        byte[] whole = serverFile(url);
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.mp4");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // 1000 zero bytes stand in the cache file before the player runs.
            out.write(new byte[1000]); // a first part the server's file does not start with
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBVideoPlayer.class)
                .putExtra("url", url).putExtra("cache", cache.getPath());
        BBVideoPlayer player = Robolectric.buildActivity(BBVideoPlayer.class, intent).setup().get();
        // Playback starts once the player has finished topping up the cache file.
        waitFor(() -> cache.getPath().equals(shadowOf((VideoView) player.findViewById(R.id.bbvideoview)).getVideoPath()));
        // only the rest was asked for (Range) and appended
        byte[] cached = Files.readAllBytes(cache.toPath());
        // Same total length shows only the missing part was fetched.
        assertEquals(whole.length, cached.length);
        // The existing 1000 bytes are left untouched.
        assertArrayEquals(new byte[1000], Arrays.copyOf(cached, 1000));
        assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), Arrays.copyOfRange(cached, 1000, whole.length));

        // the progress text shows the downloaded share of the total
        player.downloadedBytes = whole.length / 4;
        player.progressHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) player.findViewById(R.id.tvcache)).getText().toString().startsWith("已缓存: [25.00%]"));
    }

    @Test
    public void playerWithoutUrlLeavesAndOneAfterAPlaybackErrorGoesOnWithTheNextCachedBlock() throws Exception {
        // Without a url the player finishes at once and never starts the video.
        BBVideoPlayer none = Robolectric.buildActivity(BBVideoPlayer.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(-1, shadowOf((VideoView) none.findViewById(R.id.bbvideoview)).getCurrentVideoState());

        String url = "http://culture.example/f/video/yy2.mp4";
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "error.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBVideoPlayer.class)
                .putExtra("url", url).putExtra("cache", cache.getPath());
        BBVideoPlayer player = Robolectric.buildActivity(BBVideoPlayer.class, intent).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.bbvideoview);
        waitFor(() -> cache.getPath().equals(shadowOf(view).getVideoPath()));
        // playback runs past the cached part: paused until the downloader reports a further block
        shadowOf(view).getOnErrorListener().onError(null, 1, 0);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(view).getCurrentVideoState());
        // Message 2 signals a further downloaded block; playback restarts and the stalled flag
        // clears.
        player.progressHandler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertTrue(!player.stalled);
    }

    @Test
    public void localVideoPickerListsTheMp4FilesAndReturnsTheChosenPath() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File a = new File(root, "a.mp4"), b = new File(root, "movies/b.MP4");
        b.getParentFile().mkdirs();
        // The picker should list only a.mp4 and b.MP4. Not listed are c.txt, the d.mp4 under
        // x.dir, and the zero-byte empty.mp4.
        for (File f : new File[] {a, b, new File(root, "c.txt"), new File(root, "x.dir/d.mp4")}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[16]);
        }
        new File(root, "empty.mp4").createNewFile();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoQuery.class);
        ActivityVideoQuery query = Robolectric.buildActivity(ActivityVideoQuery.class, start).setup().get();
        GridView grid = (GridView) query.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        String names = titles(grid);
        // The upper-case extension is listed too, and row order is not fixed.
        assertTrue(names, names.contains("a.mp4;") && names.contains("b.MP4;"));
        assertEquals(View.GONE, query.findViewById(R.id.progress).getVisibility());

        // Finds b's row whatever the order.
        int index = ((VideoInfo) grid.getAdapter().getItem(0)).getPath().equals(b.getAbsolutePath()) ? 0 : 1;
        grid.performItemClick(null, index, index);
        assertTrue(query.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());
        // The chosen file's absolute path comes back as the "path" extra with RESULT_OK.
        assertEquals(b.getAbsolutePath(), shadowOf(query).getResultIntent().getStringExtra("path"));

        // nothing to pick: the screen says so; its back button leaves
        for (File f : new File[] {a, b}) f.delete();
        ActivityVideoQuery none = Robolectric.buildActivity(ActivityVideoQuery.class, start).setup().get();
        waitFor(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("没有相关视频", ((TextView) none.findViewById(R.id.empty)).getText().toString());
        none.findViewById(R.id.btn_back).performClick();
        assertTrue(none.isFinishing());
    }
}
