/*
 * Robolectric tests that drive the culture-activity screens against the test server that
 * TestSupport provides. Before each test, setUp reinstalls and stores the kinds. Each test then
 * builds activities and polls with TestSupport.waitFor until the asynchronous loads arrive. It
 * checks list rows, the intents the screens start, the records the server stored and the saved
 * preferences. The tests cover the kind tabs and their lists, an offline pull, the sign-up path
 * from the login prompt through form checks to my activities, and a pinch gesture whose text size
 * carries over to the next detail screen.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.TestSupport.list;
import static org.zalbevik.suzhouculture.TestSupport.names;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.widget.ErrorLayout;

/** Activities by kind, sign-up, my activities, the reading text size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp") // room for every row
public class CultureActivityTest {
    /**
     * Runs before every test, so each test starts from TestSupport.newInstall with the same stored
     * kinds, whatever the previous test left behind.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
        TestSupport.storeKinds("0");
    }

    @Test
    public void tabsFromStoredKindsAndListsFromServer() throws Exception {
        // setupActivity runs the lifecycle up to resumed, but the tab lists load asynchronously,
        // so the row checks below poll with waitFor.
        final ActivityCultureActivity a = Robolectric.setupActivity(ActivityCultureActivity.class);
        // The tab strip's first child holds one TextView per kind: three tabs here, with 讲座
        // second.
        LinearLayout tabs = (LinearLayout) a.tabStrip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("讲座", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The expected string is the first tab's three row names, each followed by ';', in the
        // order the list shows them.
        TestSupport.waitFor(() -> names(list(a.tabAdapter.getFragmentAt(0))).equals("园林之夏摄影展;吴门书画精品展;古籍修复体验;"));
        FragmentCultureActivity kind1 = (FragmentCultureActivity) a.tabAdapter.getFragmentAt(0);
        TestSupport.waitFor(() -> kind1.adAdapter.getCount() == 1); // the banner row: ad group kind + 2
        ListView first = list(kind1);
        first.performItemClick(first.getChildAt(1), 1, 0); // row 1 is the banner: no detail
        // getNextStartedActivity takes the intent off the shadow's queue, so null means the banner
        // click started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Position 2 is the first activity row, and its id 1 is passed to the detail as the "id"
        // extra.
        first.performItemClick(first.getChildAt(2), 2, 0);
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));

        // Clicking the third tab must move the pager to item 2, and its fragment must then load
        // its own list, so both are polled together.
        tabs.getChildAt(2).performClick(); // kind 3 演出
        TestSupport.waitFor(() -> a.viewPager.getCurrentItem() == 2
                && names(list(a.tabAdapter.getFragmentAt(2))).equals("昆曲《牡丹亭》;"));
    }

    @Test
    public void offlinePullSaysSoAndEndsTheRefresh() throws Exception {
        final ActivityCultureActivity a = Robolectric.setupActivity(ActivityCultureActivity.class);
        // Waits until the first tab's list has loaded; the ListView counts six rows, header and
        // banner included.
        TestSupport.waitFor(() -> list(a.tabAdapter.getFragmentAt(0)).getCount() == 6);
        // With no active network info the app sees no connection, so the pull below must stop at
        // the toast and not refresh.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View pull = a.tabAdapter.getFragmentAt(0).getView().findViewById(R.id.list);
        // A downward drag on the list from y 100 to 500 at x 100, one event every 20 ms: down, two
        // moves, then up where the last move ended.
        int[] ys = {100, 300, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], 100, ys[i], 0));
        }
        assertEquals("网络异常，请检查网络连接！", ShadowToast.getTextOfLatestToast());
        // The refresh header is the first child of the list's first row.
        View header = ((ViewGroup) list(a.tabAdapter.getFragmentAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility()); // refreshing
        // Advances the main looper's clock by one second so the delayed step that hides the header
        // runs; without it the header stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void signUpThenMyActivitiesAndDetailSayJoined() throws Exception {
        // The controller is kept so that the detail can later be paused and resumed, which makes
        // it reload.
        ActivityController<ActivityCultureActivityDetail> screen = Robolectric.buildActivity(
                ActivityCultureActivityDetail.class, new Intent().putExtra("id", 3)).setup();
        ActivityCultureActivityDetail detail = screen.get();
        final Button sign = (Button) detail.findViewById(R.id.btn_sign);
        // The sign button has no click listener until the detail for id 3 has loaded, so clicking
        // earlier would do nothing.
        TestSupport.waitFor(sign::hasOnClickListeners); // attached once the detail has loaded
        sign.performClick(); // not logged in: the login prompt
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog click posts to the main looper, so the login intent is queued
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toLogin = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), toLogin.getComponent().getClassName());
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, toLogin).setup().get();
        // After this login the same sign button no longer prompts; it starts the join form for
        // activity 3.
        AccountTest.logIn(login, "13800000000", "123456");
        sign.performClick();
        Intent join = shadowOf(detail).getNextStartedActivity();
        assertEquals(3, join.getIntExtra("id", 0));

        ActivityJoinActivity form = Robolectric.buildActivity(ActivityJoinActivity.class, join).setup().get();
        EditText name = (EditText) form.findViewById(R.id.edt_username);
        EditText mobile = (EditText) form.findViewById(R.id.edt_mobile);
        assertEquals("张三", name.getText().toString()); // from the profile
        assertEquals("13800000000", mobile.getText().toString());
        ErrorLayout error = (ErrorLayout) form.findViewById(R.id.error_container);
        // An empty name with an age of 35 must be rejected with the real-name tip before anything
        // is sent.
        name.setText("");
        ((EditText) form.findViewById(R.id.edt_age)).setText("35");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(form.getString(R.string.tips_input_truename), ((TextView) error.findViewById(R.id.txt_error_msg)).getText().toString());
        name.setText("李四");
        assertFalse(error.getVisibility() == View.VISIBLE); // typing in the field hides its error
        // Seven digits fail the mobile check even though the name is now valid.
        mobile.setText("1380000");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(form.getString(R.string.tips_input_right_mobile), ((TextView) error.findViewById(R.id.txt_error_msg)).getText().toString());
        mobile.setText("13912345678");
        form.findViewById(R.id.btn_save).performClick();
        // The form finishes only after the server has accepted the sign-up.
        TestSupport.waitFor(form::isFinishing);
        List<JSONObject> all = TestSupport.server().records("signups");
        // The newest "signups" record is the one just sent; hdid is stored as the string "3".
        JSONObject s = all.get(all.size() - 1);
        assertEquals("3", s.getString("hdid"));
        assertEquals("李四", s.getString("realname"));
        assertEquals("13912345678", s.getString("mobile"));
        // the next form starts from this sign-up
        ActivityJoinActivity next = Robolectric.buildActivity(ActivityJoinActivity.class, join).setup().get();
        // The new form is filled from the last sign-up (李四, 35), not from the profile name 张三.
        assertEquals("李四", ((EditText) next.findViewById(R.id.edt_username)).getText().toString());
        assertEquals("35", ((EditText) next.findViewById(R.id.edt_age)).getText().toString());

        // Pausing and resuming the kept detail makes it reload, and the button then reads 已参加 and
        // is disabled.
        screen.pause().resume(); // back on the detail: it reloads and says 已参加
        TestSupport.waitFor(() -> "已参加".equals(sign.getText().toString()));
        assertFalse(sign.isEnabled());

        final ActivityMyActivity mine = Robolectric.setupActivity(ActivityMyActivity.class);
        final Fragment f = mine.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // My activities lists only the activity this user signed up for.
        TestSupport.waitFor(() -> names(list(f)).equals("古籍修复体验;"));
        list(f).performItemClick(list(f).getChildAt(1), 1, 0);
        assertEquals(3, shadowOf(mine).getNextStartedActivity().getIntExtra("id", 0));
    }

    /**
     * Sends a two-finger horizontal pinch centred at (500, 800) whose span goes from `from` to
     * `to` over three moves. For 200 to 600 the spans are 200, 333.3, 466.7 and 600, and Math.min
     * keeps 600 for the final lift. The fingers sit at 500 ± span/2, so they start at 400 and 600
     * and end at 200 and 800.
     */
    private static void pinch(Activity a, float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        // The pointer index 1 is shifted into the action bits, so the second finger goes down
        // first and lifts last while finger 0 stays down throughout.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int i = 0; i < actions.length; i++) {
            float span = from + (to - from) * Math.min(i, 3) / 3;
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            pc[0].x = 500 - span / 2;
            pc[1].x = 500 + span / 2;
            pc[0].y = pc[1].y = 800;
            // The arguments are the down time, the event time, the action, two pointers, their
            // properties and coordinates, then zero meta and button state, precision 1 on both
            // axes, and zero device id, edge flags, source and flags.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
            // The events go to the activity itself, not to one of its views.
            a.dispatchTouchEvent(e);
        }
    }

    @Test
    public void pinchChangesTextSizeAndNextDetailKeepsIt() throws Exception {
        Intent intent = new Intent().putExtra("id", 1);
        ActivityCultureActivityDetail first = Robolectric.buildActivity(ActivityCultureActivityDetail.class, intent).setup().get();
        // The name's text size before any pinch is the level-0 base size.
        float size = ((TextView) first.findViewById(R.id.txt_name)).getTextSize();
        pinch(first, 200, 600);
        assertEquals(1, ApiClient.fontLevel);
        assertEquals("大号字体", ShadowToast.getTextOfLatestToast());
        // The level is kept in the "config" preferences under "level", so later screens start from
        // it.
        assertEquals(1, first.getSharedPreferences("config", 0).getInt("level", 0));

        ActivityCultureActivityDetail second = Robolectric.buildActivity(ActivityCultureActivityDetail.class, intent).setup().get();
        // Level 1 shows as the base size plus 2sp, converted to pixels with the same helper the
        // screen uses.
        float twoSp = first.toPixels(android.util.TypedValue.COMPLEX_UNIT_SP, 2);
        assertEquals(size + twoSp, ((TextView) second.findViewById(R.id.txt_name)).getTextSize(), 0.01);
        // Pinching back from 600 to 200 lowers the level to 0 and returns the name to the base
        // size.
        pinch(second, 600, 200);
        assertEquals(0, ApiClient.fontLevel);
        assertEquals(size, ((TextView) second.findViewById(R.id.txt_name)).getTextSize(), 0.01);
    }
}
