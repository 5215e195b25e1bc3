/*
 * Tests the start path and the home screen against the stub server, each test beginning as a new
 * install. launch builds the splash with the manifest's launcher intent, and next idles the main
 * looper until the splash starts another activity. screen reduces that intent to a simple class
 * name for the assertions. find walks the view tree depth first for a TextView with exactly the
 * given text. The tests compare what the app stores or shows with the stub server's seed data and
 * its records.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalbevik.suzhouculture.model.CategoryItem;

/** Start (splash, guide, home) and home (banner, area buttons, pull to reload). */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

    @Before
    public void setUp() throws Exception {
        // Drops the database singleton and the ApiClient statics that the sandbox keeps between
        // tests, so each test sees a first start.
        TestSupport.newInstall();
    }

    /** Starts the manifest's launcher activity; returns the intent of the screen it opens. */
    static Intent launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash class is built directly, with the launcher intent as its starting intent; the
        // result is whatever the splash starts next, waited for 10 s at most.
        return next(Robolectric.buildActivity(ActivitySplash.class, intent).setup().get());
    }

    private static Intent next(final Activity a) throws Exception {
        // A one-element array lets the lambda store the intent it polled, because a lambda can
        // only read effectively final locals.
        final Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it instead of
        // asking again after the wait.
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String screen(Intent intent) {
        // The greedy ".*\\." strips everything up to the last dot, so
        // "org.zalbevik.suzhouculture.ActivityMain" becomes "ActivityMain".
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * Matches on text alone, with no check that the view is shown; it returns the first match in
     * depth-first order, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void firstStartStoresKindsShowsGuideThenHomeAndALaterStartGoesHome() throws Exception {
        Intent guideIntent = launch();
        assertEquals("ActivityUserGuide", screen(guideIntent));
        // The "\\A" delimiter makes next() return the whole stream; constvar.pubvar.hd_kind in the
        // seed is the kind list the stub server sends.
        JSONArray sent = new JSONObject(new Scanner(getClass().getResourceAsStream("/stubdata/seed.json"), "UTF-8")
                .useDelimiter("\\A").next()).getJSONObject("constvar").getJSONObject("pubvar").getJSONArray("hd_kind");
        List<String> stored = new ArrayList<>();
        for (CategoryItem kind : ((SCApplication) RuntimeEnvironment.getApplication()).getDataManager()
                .getDatabase().loadHdKinds()) {
            stored.add(kind.getName());
        }
        // Checks the stored count and the last stored name against the seed; a partial or
        // truncated store fails one of the two.
        assertEquals(sent.length(), stored.size());
        assertEquals(sent.getJSONObject(sent.length() - 1).getString("kind_name"), stored.get(stored.size() - 1));

        ActivityUserGuide guide = Robolectric.buildActivity(ActivityUserGuide.class, guideIntent).setup().get();
        // On the first page the start button is not found in the pager. After moving to index 2,
        // the third page, it is found; clicking it finishes the guide and starts the home screen.
        assertEquals(null, find(guide.guidePager, "开始体验"));
        guide.guidePager.setCurrentItem(2);
        find(guide.guidePager, "开始体验").performClick();
        assertTrue(guide.isFinishing());
        assertEquals("ActivityMain", screen(next(guide)));

        // the stored kinds are the server's latest: it answers "nothing newer" and the splash goes home
        assertEquals("ActivityMain", screen(launch()));
    }

    @Test
    public void withTheServerUnreachableAFirstStartShowsTheGuideALaterOneHome() throws Exception {
        // Keeps the port that TestSupport.server set, so that the finally block restores it and
        // later tests still reach the stub server.
        String port = System.getProperty("http.proxyPort");
        try {
            // Port 1 on the JVM-wide proxy leaves the server unreachable, so the splash's request
            // fails.
            System.setProperty("http.proxyPort", "1");
            assertEquals("ActivityUserGuide", screen(launch()));
            System.setProperty("http.proxyPort", port);
            // With the real port back, this launch lets the splash store the kinds. The next
            // launch is unreachable again and is expected to go home.
            launch(); // stores the kinds
            System.setProperty("http.proxyPort", "1");
            assertEquals("ActivityMain", screen(launch()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void bannerHoldsTheServersAdsOpensOneAndAPullReloadsIt() throws Exception {
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final List<JSONObject> ads = new ArrayList<>();
        // Only records with aa_group 1 are expected in the home banner.
        for (JSONObject ad : TestSupport.server().records("appadv")) {
            if (ad.getInt("aa_group") == 1) {
                ads.add(ad);
            }
        }
        // Waits until the adapter counts every group-1 ad and the pager has at least one page laid
        // out, so that find has a view to search.
        TestSupport.waitFor(() -> main.adPagerAdapter.getCount() == ads.size() && main.adPager.getChildCount() > 0);
        // The parent of the title TextView is the page view that takes the click.
        final View page = (View) find(main.adPager, ads.get(0).getString("aa_title")).getParent();
        page.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("ActivityCultureActivityDetail", screen(detail));
        // The ad's aa_noid reaches the detail screen as the "id" extra; 0 is the default when the
        // extra is missing.
        assertEquals(ads.get(0).getInt("aa_noid"), detail.getIntExtra("id", 0));

        // a finger drags the page down by 400 px and lets go: the banner is loaded again
        TestSupport.pull(main.refreshScrollView);
        // The old page losing its parent shows that the banner's pages were rebuilt, not merely
        // kept.
        TestSupport.waitFor(() -> page.getParent() == null && main.adPager.getChildCount() > 0);
        assertEquals(ads.size(), main.adPagerAdapter.getCount());
    }

    @Test
    public void eachButtonOpensItsArea() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // buttons and areas are parallel arrays: button i must open areas[i], so the two must
        // change together.
        int[] buttons = {R.id.btn_city_activity, R.id.btn_culture_map, R.id.btn_culture_consult, R.id.btn_show_culture,
                R.id.btn_culture_volunteer, R.id.btn_suzhou_arts, R.id.btn_suzhou_videos, R.id.btn_suzhou_movies,
                R.id.btn_suzhou_books, R.id.btn_user_center};
        String[] areas = {"ActivityCultureActivity", "ActivityCultureMap", "ActivityCultureNews", "ActivityCultureShows",
                "ActivityCultureVolunteer", "ActivityCultureArts", "ActivityCultureVideos", "ActivitySuzhouMovies",
                "ActivitySuzhouBooks", "ActivityUserCenter"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Each intent is removed as it is read, so each iteration sees only the activity its
            // own button started.
            assertEquals(areas[i], screen(shadowOf(main).getNextStartedActivity()));
        }
    }
}
