/*
 * Runs the library's update check against a stub server whose seed holds version 17, named "1.4".
 * Each test sets the fake installed version code, calls UpdateChecker.check and waits until a
 * callback has written something into heard. The order of calls is then asserted as one joined
 * string.
 */
package com.solvefen.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** The SDK's server compares the app's version with the one it holds (17, "1.4" in the seed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK runs beside any app
public class UpdateCheckerTest {
    private StubServer server;
    private Activity activity;
    /**
     * Callbacks append tags in the order they are called; check waits until the first one arrives.
     */
    private String heard = "";

    /** A callback with UpdateCallback's own onResult. */
    class Heard extends UpdateCallback {
        @Override
        public void onUpdateFound() {
            heard += "found;";
        }

        @Override
        public void onError() {
            heard += "error;";
        }
    }

    @Before
    public void setUp() {
        server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UpdateChecker.cancel();
        server.stop();
    }

    private void check(int versionCode, UpdateCallback callback) throws Exception {
        // Changes the version code Robolectric reports for this app, which the check then sends to
        // the server.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = versionCode;
        UpdateChecker.check(activity, "demo-key", callback);
        waitFor(() -> !heard.isEmpty());
    }

    @Test
    public void olderVersionHearsUpdateAndItsUrl() throws Exception {
        check(16, new Heard() {
            @Override
            public void onResult(String result, String downloadurl) {
                // Appends "true" when the message starts with the found-version text, then the
                // download url.
                heard += result.startsWith("发现新版本1.4") + " " + downloadurl;
            }
        });
        // onUpdateFound runs before onResult, and the url is the seeded package path.
        assertEquals("found;true http://culture.example/f/apk/SuzhouCulture.apk", heard);
    }

    @Test
    public void newestVersionHearsWhatTheDefaultsImply() throws Exception {
        // Same version as the server's: with Heard's defaults only onError is heard.
        check(17, new Heard());
        assertEquals("error;", heard);
    }
}
