package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.netroid.Listener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.data.DatabaseManager;
import org.zalbevik.suzhouculture.model.ConstVarData;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** Shared by the tests: one stub server per JVM, waiting for the app's requests, and reading screens. */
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
     * An activity's async HTTP client ignores the JVM's proxy properties: point each one that the
     * activity keeps at the stub server through the client's own proxy setting.
     */
    static void proxyClients(Activity activity) throws Exception {
        for (java.lang.reflect.Field field : activity.getClass().getDeclaredFields()) {
            if (field.getType() == AsyncHttpClient.class) {
                field.setAccessible(true);
                ((AsyncHttpClient) field.get(activity)).setProxy("127.0.0.1", server().port());
            }
        }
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
        ApiClient.unreadCount = 0;
        ApiClient.totalCount = 0;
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

    /** What the splash does: the kinds from api.constvar (of this type) go into the local tables. */
    public static void storeKinds(String type) throws Exception {
        final boolean[] saved = {false};
        ((SCApplication) RuntimeEnvironment.getApplication()).getDataManager().fetchByType(type, new Listener<ApiResult>() {
            @Override
            public void onSuccess(ApiResult r) {
                DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).saveKindData(r.getData(ConstVarData.class));
                saved[0] = true;
            }
        });
        waitFor(() -> saved[0]);
    }

    /** Answers the alert dialog that the screen shows (now or once a request has answered) with the given button. */
    static void answer(String message, int button) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The fragment's pull-to-refresh list, or null while it has no view. */
    static ListView list(Fragment f) {
        View v = f == null ? null : f.getView();
        return v == null ? null : ((PullToRefreshListView) v.findViewById(R.id.list)).getRefreshableView();
    }

    /** The row names the list shows. */
    static String names(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txt_name);
            if (name != null) s.append(name.getText()).append(';');
        }
        return s.toString();
    }

    /** The row at a list position (the pull header above position 1 is scrolled away). */
    static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger drags the view down by 400 px and lets go. */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        for (int y = 10, action = MotionEvent.ACTION_DOWN; y <= 410; y += 50, action = MotionEvent.ACTION_MOVE) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 410, 0));
    }
}
