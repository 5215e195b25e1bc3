/*
 * Checks the unread notice count as it passes through home, the user center, the message list and
 * the detail, and that a logged-out message list sends the user to login. Every test starts from
 * TestSupport.newInstall, and the shared count is read from the static ApiClient.unreadCount.
 * Native graphics mode is needed so that the Paint of each row reports its fake-bold flag, which
 * marks an unread row.
 */
package org.zalbevik.suzhouculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zalbevik.suzhouculture.AccountTest.next;
import static org.zalbevik.suzhouculture.TestSupport.text;
import static org.zalbevik.suzhouculture.TestSupport.waitFor;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.stubserver.StubServer;

/** Notices: the unread count, the list, opening one marks it read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real Paint: unread rows are bold
public class NoticesTest {

    static final StubServer server = TestSupport.server();

    @Before
    public void setUp() throws Exception {
        TestSupport.newInstall();
    }

    /**
     * The real ListView sits inside the pull-to-refresh wrapper, so its adapter count takes in the
     * header and footer rows as well.
     */
    static ListView list(ActivityMessage messages) {
        return (ListView) ((PullToRefreshListView) messages.findViewById(R.id.list)).getRefreshableView();
    }

    @Test
    public void openingAnUnreadNoticeMarksItReadAndBothCountsDrop() throws Exception {
        // A fresh user gets its own unread notices, so the counts start from a known state.
        AccountTest.newUser("读者");
        // two notices to everyone and the welcome notice, all unread
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class).setup();
        View dot = home.get().findViewById(R.id.img_unread);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // The static count is the one the other screens read, so it must already be 3 when home
        // shows the dot.
        assertEquals(3, ApiClient.unreadCount);

        home.get().findViewById(R.id.btn_user_center).performClick();
        ActivityUserCenter center = (ActivityUserCenter) next(home.get());
        assertEquals(View.VISIBLE, center.findViewById(R.id.img_unread).getVisibility());
        center.findViewById(R.id.btn_message).performClick();
        ActivityMessage messages = (ActivityMessage) next(center);
        ListView list = list(messages);
        waitFor(() -> list.getAdapter().getCount() == 5); // header + 3 rows + footer
        assertEquals("3条未读/共3条", text(messages, R.id.txt_read));
        // Child 0 is the header, so child 1 is the first notice, and it is drawn bold while
        // unread.
        TextView first = (TextView) list.getChildAt(1);
        assertTrue(first.getPaint().isFakeBoldText());

        // Opening the first notice is what marks it read.
        list.performItemClick(first, 1, 0);
        ActivityMessageDetail detail = (ActivityMessageDetail) next(messages);
        assertEquals("欢迎加入", text(detail, R.id.txt_name));
        // The message list updates its label to 2 unread once the detail is open, without being
        // reloaded by hand.
        waitFor(() -> text(messages, R.id.txt_read).equals("2条未读/共3条"));
        assertFalse(((TextView) list.getChildAt(1)).getPaint().isFakeBoldText());

        // back home: the count read back from the server has dropped too
        home.pause().resume();
        waitFor(() -> ApiClient.unreadCount == 2);
        // The dot stays visible because 2 notices are still unread.
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void withoutLoginTheListOffersTheLogin() throws Exception {
        // newInstall leaves no session, so the list cannot load.
        ActivityMessage messages = Robolectric.setupActivity(ActivityMessage.class);
        TextView empty = (TextView) messages.findViewById(R.id.empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("请登录后，重新尝试！", empty.getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Tapping the empty text starts ActivityLogin, as the next started intent shows.
        empty.performClick();
        assertEquals(ActivityLogin.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }
}
