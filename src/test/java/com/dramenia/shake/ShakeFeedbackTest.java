/*
 * Drives a shake-to-feedback library under Robolectric against a stub server. setUp starts the
 * server, gives the simulated device an accelerometer, installs a screenshot callback and starts
 * the library on a blank activity. shake() feeds three sensor events and returns the dialog once
 * the screenshot path has been reported. One test submits text and checks the stored record and
 * the served screenshot bytes. The other cancels and checks that nothing is stored, the file is
 * gone and a later shake opens a new dialog.
 */
package com.dramenia.shake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** A shake opens the feedback dialog with a screenshot; "提交" stores both on the server, "取消" drops them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK runs beside any app
public class ShakeFeedbackTest {
    private StubServer server;
    private Activity activity;
    private SensorManager sensors;
    /**
     * Path from the latest screenshot callback; null while a shake is still being processed.
     */
    private String shot;
    private long time;

    @Before
    public void setUp() {
        server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Without a registered accelerometer, getDefaultSensor would find nothing for the library
        // to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Installed before start so the very first shake is already reported.
        FeedbackDialog.setScreenshotCallback(path -> shot = path);
        ShakeFeedback.start(activity, "demo-key");
    }

    @After
    public void tearDown() {
        // Stops the library before the server, so no request goes out to a stopped server.
        ShakeFeedback.stop();
        server.stop();
    }

    /** Three jolts as the device reports them; returns the dialog once its screenshot is saved. */
    private AlertDialog shake() throws Exception {
        // Cleared so the wait below needs this shake's screenshot and not a previous one.
        shot = null;
        for (int i = 0; i < 3; i++) {
            // Sensor timestamps are in nanoseconds, so events arrive 150 ms apart.
            time += 150000000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{i % 2 == 0 ? 30f : -30f, 4f, 9.8f}).setTimestamp(time).build());
        }
        waitFor(() -> shot != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void submitStoresTextAndScreenshot() throws Exception {
        AlertDialog dialog = shake();
        // Read before submitting, because submitting removes the file.
        byte[] png = Files.readAllBytes(new File(shot).toPath());
        ((EditText) shadowOf(dialog).getView()).setText("地图页面打不开");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screenshot file disappearing is taken as the sign that the submission finished.
        waitFor(() -> !new File(shot).exists());

        assertFalse(dialog.isShowing());
        assertEquals("谢谢你的反馈", ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.records("feedback").get(0);
        assertEquals("地图页面打不开", stored.getString("msg"));
        // The source field joins "shake:" with the key given to start.
        assertEquals("shake:demo-key", stored.getString("source"));
        File served = new File(shot + ".served");
        // The record holds a url; the bytes fetched from it must match the local PNG exactly.
        try (InputStream in = new URL(stored.getString("screenshot")).openStream()) {
            Files.copy(in, served.toPath());
        }
        assertArrayEquals(png, Files.readAllBytes(served.toPath()));
    }

    @Test
    public void cancelDeletesScreenshotAndShakingWorksAgain() throws Exception {
        AlertDialog dialog = shake();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work queued by the click, such as the dismissal and file removal,
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(new File(shot).exists());
        assertTrue(server.records("feedback").isEmpty());
        // A second shake must open a different dialog instance, showing cancel left the library
        // able to react again.
        assertNotSame(dialog, shake());
    }
}
