/*
 * End-to-end account flows in Robolectric against the shared stub server. Each test starts from
 * TestSupport.newInstall. The helpers type into fields, launch the activity a screen last started,
 * and wait for asynchronous server replies with waitFor. register and logIn each drive a whole
 * form until its activity finishes, and newUser chains them for other tests. The tests cover
 * registration through the user center's own navigation, the session surviving a restart, password
 * recovery, and local and server-side input errors.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.TestSupport.text;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** Log in, register, recover the password, the user center's header. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static final StubServer server = TestSupport.server();
    /**
     * Bumped on each call so two numbers made within the same 10 ms still differ.
     */
    private static int count;

    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
    }

    static String newMobile() {
        // "139" plus 8 zero-padded digits; e.g. millis/10 = 123456789012 with count 0 gives
        // 123456789012 % 100000000 = 56789012, so "13956789012".
        return String.format("139%08d", (System.currentTimeMillis() / 10 + count++) % 100000000);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The error bar's text, or null while it is hidden. */
    static String error(Activity a) {
        // Reading the text only while visible lets tests assert that no error shows with a plain
        // null.
        return a.findViewById(R.id.error_container).getVisibility() == View.VISIBLE ? text(a, R.id.txt_error_msg) : null;
    }

    /** Starts the activity that {@code from} started last. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each started activity can be taken only
        // once. The intent's component names the class that is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** Fills the form with the code the server "sent by SMS" and registers. */
    static void register(ActivityRegister reg, String nickname, String mobile, String password) throws Exception {
        type(reg, R.id.edt_nickname, nickname);
        type(reg, R.id.edt_username, mobile);
        reg.findViewById(R.id.btn_gain).performClick();
        // The button turning disabled is the sign that the code request went out, so the server's
        // code can be read next.
        waitFor(() -> !reg.gainButton.isEnabled());
        type(reg, R.id.edt_regcode, server.smsCode(mobile));
        type(reg, R.id.edt_password, password);
        reg.findViewById(R.id.btn_register).performClick();
        // Registration counts as done when the activity finishes.
        waitFor(reg::isFinishing);
    }

    static void logIn(Activity login, String mobile, String password) throws Exception {
        type(login, R.id.edt_username, mobile);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /** Registers a new user with password secret1 and logs in; returns the mobile. */
    static String newUser(String nickname) throws Exception {
        String mobile = newMobile();
        register(Robolectric.setupActivity(ActivityRegister.class), nickname, mobile, "secret1");
        logIn(Robolectric.setupActivity(ActivityLogin.class), mobile, "secret1");
        return mobile;
    }

    @Test
    public void registerLogInAndKeepTheSessionAcrossARestart() throws Exception {
        // A fresh install has no session, so the logged-out header shows.
        ActivityUserCenter center = Robolectric.setupActivity(ActivityUserCenter.class);
        assertEquals(View.VISIBLE, center.findViewById(R.id.unlogin).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.login).getVisibility());
        // Walks the real screens: user center, login, terms, then registration.
        center.findViewById(R.id.unlogin).performClick();
        Activity login = next(center);
        login.findViewById(R.id.btn_register_now).performClick();
        Activity terms = next(login);
        terms.findViewById(R.id.btn_ok).performClick();
        ActivityRegister reg = (ActivityRegister) next(terms);
        String mobile = newMobile();
        register(reg, "新用户", mobile, "secret1");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新用户", server.user(mobile).getString("nickname"));

        // Logs in on the screen that the finished registration started.
        logIn(next(reg), mobile, "secret1");
        // restart: a new ApiClient reads the session back from the database
        SCApplication app = (SCApplication) RuntimeEnvironment.getApplication();
        // Re-running onCreate replaces the data manager, so isLoggedIn must come from stored
        // state.
        app.onCreate();
        assertTrue(app.getDataManager().isLoggedIn());
        ActivityUserCenter after = Robolectric.setupActivity(ActivityUserCenter.class);
        // The name arrives asynchronously, so the test waits for it before checking which header
        // is visible.
        waitFor(() -> "新用户".equals(text(after, R.id.txt_name)));
        assertEquals(View.VISIBLE, after.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.unlogin).getVisibility());
    }

    @Test
    public void recoverThePasswordAndLogInWithTheNewOne() throws Exception {
        String mobile = newMobile();
        register(Robolectric.setupActivity(ActivityRegister.class), "找回", mobile, "oldpass1");
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.btn_forget_password).performClick();
        ActivityFindPassword find = (ActivityFindPassword) next(login);
        type(find, R.id.edt_username, mobile);
        find.findViewById(R.id.btn_gain).performClick();
        waitFor(() -> !find.gainButton.isEnabled());
        type(find, R.id.edt_regcode, server.smsCode(mobile));
        type(find, R.id.edt_password, "newpass1");
        // A mismatched repeat is rejected on the screen itself, so the error is checked at once
        // without waiting.
        type(find, R.id.edt_password_repeat, "newpass2");
        find.findViewById(R.id.btn_register).performClick();
        assertEquals(find.getString(R.string.tips_password_unmatch), error(find));
        type(find, R.id.edt_password_repeat, "newpass1");
        // Editing the field clears the error bar.
        assertNull(error(find));
        find.findViewById(R.id.btn_register).performClick();
        waitFor(find::isFinishing);

        logIn(next(find), mobile, "newpass1");
        // The login screen opened before recovery reports the session.
        assertTrue(login.getApiClient().isLoggedIn());
    }

    @Test
    public void loginAndRegisterMistakes() throws Exception {
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        // Empty form: the first error asks for a mobile number.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.tips_input_mobile), error(login));
        // Seven digits is too short to be a mobile number.
        type(login, R.id.edt_username, "1380000");
        type(login, R.id.edt_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号码", error(login));
        type(login, R.id.edt_username, "13800000000");
        // Fixing the number hides the error again.
        assertNull(error(login));
        type(login, R.id.edt_password, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password is rejected by the server, so the test waits for the reply.
        waitFor(() -> error(login) != null);
        assertEquals(login.getString(R.string.tips_password_error), error(login));

        ActivityRegister reg = Robolectric.setupActivity(ActivityRegister.class);
        type(reg, R.id.edt_username, "12345");
        reg.findViewById(R.id.btn_gain).performClick();
        assertEquals("请输入正确的手机号码", error(reg));
        String mobile = newMobile();
        type(reg, R.id.edt_nickname, "错码");
        type(reg, R.id.edt_username, mobile);
        reg.findViewById(R.id.btn_gain).performClick();
        waitFor(() -> !reg.gainButton.isEnabled());
        // Picks a code that always differs from the one the server issued.
        type(reg, R.id.edt_regcode, server.smsCode(mobile).equals("000000") ? "111111" : "000000");
        // Five characters is caught locally, before any request is sent.
        type(reg, R.id.edt_password, "12345");
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals(reg.getString(R.string.tips_password_too_short), error(reg));
        type(reg, R.id.edt_password, "123456");
        reg.findViewById(R.id.btn_register).performClick();
        // Now the form passes the local checks and the server rejects the code.
        waitFor(() -> error(reg) != null);
        assertEquals("验证码错误或已过期", error(reg));
        // A rejected code must not create the user.
        assertNull(server.user(mobile));
    }
}
