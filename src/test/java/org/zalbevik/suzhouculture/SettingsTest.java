/*
 * Covers the settings actions: sending feedback, clearing the disk cache, logging out and checking
 * for an upgrade. Each test starts from a new install, and settings() opens a fresh screen so its
 * rows reflect the login state at that moment. Dialogs are answered with TestSupport.answer by
 * their message. Results are checked in the server's records, the ApiClient state, and the intents
 * the shadows recorded.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.AccountTest.error;
import static org.zalbevik.suzhouculture.AccountTest.next;
import static org.zalbevik.suzhouculture.AccountTest.type;
import static org.zalbevik.suzhouculture.TestSupport.answer;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** Settings: feedback, clearing the cache, logging out, the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The feedback test reads this server's feedback records.
     */
    static final StubServer server = TestSupport.server();

    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
    }

    /**
     * A new activity each time lets a test see rows that are built from the current session.
     */
    static ActivitySettings settings() throws Exception {
        return Robolectric.setupActivity(ActivitySettings.class);
    }

    @Test
    public void feedbackNeedsTextAndReachesTheServer() throws Exception {
        // The feedback form needs a login, so the test signs in as 13800000000.
        AccountTest.logIn(Robolectric.setupActivity(ActivityLogin.class), "13800000000", "123456");
        ActivitySettings settings = settings();
        settings.findViewById(R.id.item_reply).performClick();
        ActivityReply reply = (ActivityReply) next(settings);
        reply.findViewById(R.id.txt_action).performClick();
        // An empty submit is refused with an error and nothing is sent.
        assertEquals("请输入建议内容！", error(reply));
        type(reply, R.id.edt_content, "希望增加夜场活动");
        // Typing into the field clears the error.
        assertNull(error(reply));
        reply.findViewById(R.id.txt_action).performClick();
        // The reply screen finishes itself once the server has accepted the feedback.
        waitFor(reply::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        // The newest feedback record is the last one in the list.
        JSONObject sent = server.records("feedback").get(server.records("feedback").size() - 1);
        assertEquals("希望增加夜场活动", sent.getString("msg"));
        assertEquals("13800000000", sent.getString("tel"));
    }

    @Test
    public void clearingEmptiesTheDiskCacheOnlyWhenConfirmed() throws Exception {
        // The application's data manager is the ApiClient whose cache size is measured.
        ApiClient api = ((SCApplication) RuntimeEnvironment.getApplication()).getDataManager();
        Robolectric.setupActivity(ActivityMain.class); // its banner pictures go through the disk cache
        // The wait ensures there is something to clear, so the zero at the end shows that clearing
        // worked.
        waitFor(() -> api.getCacheSize() > 0);
        ActivitySettings settings = settings();
        settings.findViewById(R.id.item_connect_control).performClick();
        // The negative answer must leave the cache as it was.
        answer("确认清除缓存？", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(api.getCacheSize() > 0);
        settings.findViewById(R.id.item_connect_control).performClick();
        answer("确认清除缓存？", DialogInterface.BUTTON_POSITIVE);
        // The cache is already empty when answer returns, so the clearing runs before the test
        // goes on.
        assertEquals(0, api.getCacheSize());
    }

    @Test
    public void loggingOutClearsTheSessionAndHidesTheRow() throws Exception {
        AccountTest.logIn(Robolectric.setupActivity(ActivityLogin.class), "13800000000", "123456");
        ActivitySettings settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_logout).getVisibility());
        settings.findViewById(R.id.item_logout).performClick();
        answer("确认退出登录？", DialogInterface.BUTTON_POSITIVE);
        // Logging out drops the access token as well as the logged-in flag.
        assertFalse(settings.getApiClient().isLoggedIn());
        assertNull(settings.getApiClient().getAccount().getAccessToken());
        assertEquals(View.GONE, settings.findViewById(R.id.item_logout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.divider_logout).getVisibility());
        // The unread count is reset to 0 on logout.
        assertEquals(0, ApiClient.unreadCount);
        // feedback now asks for a login instead of opening the form
        settings.findViewById(R.id.item_reply).performClick();
        // The login prompt is shown and no feedback screen is started.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        // A new settings screen also hides the logout row while logged out.
        assertEquals(View.GONE, settings().findViewById(R.id.item_logout).getVisibility());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpgradeAndDownloadsIt() throws Exception {
        ActivitySettings settings = settings();
        // The old APK is deleted so that the length checked below can come only from this
        // download.
        new File(ApiClient.apkPath).delete();
        settings.findViewById(R.id.item_check_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The version check answers asynchronously, so the test polls the dialog text for the
        // offer of 1.4.
        waitFor(() -> text(dialog, R.id.content).startsWith("发现新版本1.4"));
        View update = dialog.findViewById(R.id.btn_update);
        assertTrue(update.isEnabled());
        update.performClick();
        // The dialog closes when the download ends, with its progress bar at 100.
        waitFor(() -> !dialog.isShowing());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pro_update)).getProgress());
        // The downloaded file is 64 KiB long.
        assertEquals(64 * 1024, new File(ApiClient.apkPath).length());
        // The install is started from the application context as an ACTION_VIEW of the APK file.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(ApiClient.apkPath, install.getData().getPath());

        // the newest version is told so and offered nothing
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 17;
        // With versionCode 17 the same check reports the app as up to date and hides the update
        // button.
        settings.findViewById(R.id.item_check_update).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        waitFor(() -> text(again, R.id.content).equals("已是最新版本"));
        assertEquals(View.GONE, again.findViewById(R.id.btn_update).getVisibility());
    }

    /**
     * Reads the text of a view inside a dialog, for content and buttons that are not in an
     * activity.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
