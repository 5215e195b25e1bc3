package org.zalbevik.suzhouculture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the stub server, then the activity the manifest's launcher intent
 * names. As the host it runs the main looper (its clock following real time), waits for the app's
 * requests, starts each activity the app asks for, prints its class and saves a PNG of each screen
 * to target/screens/. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * -Dtaps=a,b names texts the user taps on the first start (default 开始体验, the guide's button;
 * the pages before it are swiped); -Dtaps= taps nothing. A later start follows in the same run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    private final File dir = new File(System.getProperty("buildDir", "target"), "screens");
    private int shots;
    private long clock;

    @Test
    public void start() throws Exception {
        TestSupport.server();
        dir.mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String taps = System.getProperty("taps", "开始体验");
        System.out.println("== first start");
        run(launch, taps.isEmpty() ? new String[0] : taps.split(","));
        System.out.println("== later start");
        run(launch, new String[0]);
    }

    private void run(Intent intent, String[] taps) throws Exception {
        Deque<String> todo = new ArrayDeque<>(Arrays.asList(taps));
        clock = System.currentTimeMillis();
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            TestSupport.proxyClients(activity);
            String name = (++shots) + "-" + cls.getSimpleName();
            System.out.println(cls.getName());
            save(activity, name);
            intent = settle(activity);
            while (intent == null && !activity.isFinishing()) {
                save(activity, name);
                if (todo.isEmpty() || !tap(activity, todo.poll())) {
                    break;
                }
                intent = settle(activity);
            }
            controller.pause().stop();
            if (activity.isFinishing()) {
                controller.destroy();
            }
        }
    }

    /** Runs the looper and draws frames until the activity asks for another one, or nothing happened for a second. */
    private Intent settle(Activity activity) throws Exception {
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 1000) {
            Thread.sleep(20);
            frame(activity);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = System.currentTimeMillis();
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Taps the shown view with this text; swipes to the next page (up to 5 times) while there is none. */
    private boolean tap(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 6; i++) {
            View view = find(root, text);
            if (view != null) {
                Rect r = new Rect();
                view.getGlobalVisibleRect(r);
                touch(root, r.exactCenterX(), r.exactCenterY(), r.exactCenterX(), r.exactCenterY());
                return true;
            }
            touch(root, root.getWidth() * 0.9f, root.getHeight() / 2f, root.getWidth() * 0.1f, root.getHeight() / 2f);
            settle(activity);
        }
        System.out.println("no \"" + text + "\" to tap");
        return false;
    }

    private static View find(View view, String text) {
        Rect r = new Rect();
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown() && view.getGlobalVisibleRect(r)) {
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

    /** A finger put down at (x0, y0), moved to (x1, y1) in 10 steps and lifted. */
    private static void touch(View root, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private Bitmap frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void save(Activity activity, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            frame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
