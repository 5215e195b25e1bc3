package org.zalbevik.suzhouculture;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.DatabaseManager;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** Shared by the tests: one stub server per JVM, and waiting for the app's requests. */
public final class TestSupport {

    private static StubServer server;

    public interface Condition {
        boolean holds() throws Exception;
    }

    private TestSupport() {
    }

    /**
     * Starts the stub server once. The proxy properties are JVM-wide while each Robolectric sandbox
     * has its own copy of this class (and of its server), so they are pointed at this one again.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /**
     * Each test is a new install, but the sandbox keeps statics between tests: drop the database
     * singleton that the last test's session lives in and let the application make its ApiClient
     * again. Call it first in a test's @Before.
     */
    public static void newInstall() throws Exception {
        java.lang.reflect.Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ApiClient.counterOne = 0;
        ApiClient.counterTwo = 0;
        ApiClient.lastLocation = null;
        RuntimeEnvironment.getApplication().onCreate();
        server();
    }

    /**
     * The request queue answers on worker threads and delivers on the main looper: idle the looper
     * until the condition holds (10 s at most).
     */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Lets pending requests answer and their results reach the main looper. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
