/*
 * Tests profile editing and avatar change end to end against the stub server, checking the stored
 * record, the local cache and both screens that show the profile. openProfile logs in, opens the
 * user center, follows its login row to ActivityUserInfo and waits until the profile has loaded.
 * It also stores the user center controller in the center field, so it must run before any test
 * uses center. The avatar test plays the parts of the gallery and the crop app: it feeds back
 * their results and writes the cropped PNG itself.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.AccountTest.error;
import static org.zalbevik.suzhouculture.AccountTest.server;
import static org.zalbevik.suzhouculture.TestSupport.text;
import static org.zalbevik.suzhouculture.AccountTest.type;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Edit the profile and change the avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // A new install clears the session and cached data between tests.
        TestSupport.newInstall();
    }

    /**
     * The user center is kept so that after an edit the same instance can be paused and resumed
     * and seen to refresh.
     */
    private ActivityController<ActivityUserCenter> center;

    /**
     * The test waits on both userInfo and the nickname field, because the fields are filled after
     * the info arrives.
     */
    private ActivityUserInfo openProfile(String mobile, String password) throws Exception {
        AccountTest.logIn(Robolectric.setupActivity(ActivityLogin.class), mobile, password);
        center = Robolectric.buildActivity(ActivityUserCenter.class).setup();
        // When logged in, the login row of the user center opens the profile screen.
        center.get().findViewById(R.id.login).performClick();
        ActivityUserInfo info = (ActivityUserInfo) AccountTest.next(center.get());
        waitFor(() -> info.userInfo != null && !text(info, R.id.edt_nickname).isEmpty());
        return info;
    }

    @Test
    public void editNicknameGenderAndBirthdayThenReopen() throws Exception {
        String mobile = AccountTest.newMobile();
        AccountTest.register(Robolectric.setupActivity(ActivityRegister.class), "旧昵称", mobile, "secret1");
        ActivityUserInfo info = openProfile(mobile, "secret1");
        assertEquals("旧昵称", text(info, R.id.edt_nickname));
        // Save stays disabled until a field changes.
        assertFalse(info.saveButton.isEnabled());

        // Clearing the nickname counts as a change, so save becomes enabled.
        type(info, R.id.edt_nickname, "");
        assertTrue(info.saveButton.isEnabled());
        info.findViewById(R.id.btn_save).performClick();
        // error(info) reads the error shown on the form, and an empty nickname is refused before
        // anything is sent.
        assertEquals(info.getString(R.string.tips_input_nickname), error(info));

        type(info, R.id.edt_nickname, "新昵称");
        type(info, R.id.edt_username, "李四");
        type(info, R.id.edt_tips, "爱听评弹");
        info.findViewById(R.id.item_gender).performClick();
        // The gender row opens a dialog, and its female button sets the gender.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_female).performClick();
        info.findViewById(R.id.item_birthday).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        ((DatePicker) dates.findViewById(R.id.dt_picker)).updateDate(1995, 2, 8);
        // DatePicker months start at 0, so updateDate(1995, 2, 8) is 8 March 1995, which is saved
        // as 1995-03-08.
        dates.findViewById(R.id.btn_ok).performClick();
        info.findViewById(R.id.btn_save).performClick();
        // Save is asynchronous, so the test waits until the locally cached user info holds the new
        // nickname.
        waitFor(() -> "新昵称".equals(info.getApiClient().loadUserInfo(mobile).getNickname()));

        JSONObject u = server.user(mobile);
        assertEquals("新昵称", u.getString("nickname"));
        assertEquals("李四", u.getString("realname"));
        // The gender picked as female is stored on the server as "Female".
        assertEquals("Female", u.getString("gender"));
        assertEquals("1995-03-08", u.getString("birthday"));
        // After a save the button is disabled again until the next change.
        assertFalse(info.saveButton.isEnabled());
        // A new profile screen must show the saved values read back from the cache or the server.
        ActivityUserInfo again = Robolectric.setupActivity(ActivityUserInfo.class);
        assertEquals("新昵称", text(again, R.id.edt_nickname));
        assertEquals("李四", text(again, R.id.edt_username));
        assertEquals(again.getString(R.string.prompt_female), text(again, R.id.txt_gender));
        assertEquals("1995-03-08", text(again, R.id.txt_birthday));
        // the user center that hid the empty tips shows them when it comes back
        assertEquals(View.GONE, center.get().findViewById(R.id.txt_tips).getVisibility());
        // On resume the user center reloads and shows the tips that were empty before.
        center.pause().resume();
        assertEquals(View.VISIBLE, center.get().findViewById(R.id.txt_tips).getVisibility());
        assertEquals("爱听评弹", text(center.get(), R.id.txt_tips));
    }

    @Test
    public void newAccountChangesItsAvatarFirstThing() throws Exception {
        String mobile = AccountTest.newMobile();
        AccountTest.register(Robolectric.setupActivity(ActivityRegister.class), "新用户", mobile, "secret1");
        ActivityUserInfo info = openProfile(mobile, "secret1");
        info.findViewById(R.id.img_avatar).performClick();
        // The avatar dialog's photo button starts the gallery pick rather than the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_head__photos).performClick();
        ShadowActivity screen = shadowOf(info);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery's answer, a content Uri, makes the screen start a crop on it.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop activity writes the square picture where it was asked to
        Bitmap square = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.rgb(200, 30, 60));
        // The crop intent names its output file in EXTRA_OUTPUT, and the test writes the 64×64 PNG
        // there as the crop app would.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream o = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The crop result starts the upload of that file and the profile update.
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent());

        // the profile is sent again with the new picture, reloaded and cached
        waitFor(() -> info.userInfo.getAvatarUrl() != null && !info.userInfo.getAvatarUrl().isEmpty());
        String url = info.userInfo.getAvatarUrl();
        // The uploaded URL is stored as headpic on the server and kept in the local cache.
        assertEquals(url, server.user(mobile).getString("headpic"));
        assertEquals(url, info.getApiClient().loadUserInfo(mobile).getAvatarUrl());
        center.pause().resume();
        // Both screens must finish decoding the new avatar, so each one polls until its centre
        // pixel is the crop colour.
        for (Activity shown : new Activity[]{info, center.get()}) {
            ImageView avatar = shown.findViewById(R.id.img_avatar);
            waitFor(() -> {
                Bitmap b = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
                return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == Color.rgb(200, 30, 60);
            });
        }
        Bitmap served;
        // The served image is fetched by its URL to show that the upload kept its 64-pixel width
        // and its colour.
        try (InputStream in = new URL(url).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        assertEquals(64, served.getWidth());
        assertEquals(Color.rgb(200, 30, 60), served.getPixel(10, 10));
    }
}
