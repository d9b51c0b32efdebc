package com.nd.hy.android.exam.view.message;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.MessageType;
import com.nd.hy.android.exam.data.model.MessageWrapper;
import com.nd.hy.android.exam.data.model.UserLoginInfo;
import com.nd.hy.android.exam.data.service.impl.MessageManager;
import com.nd.hy.android.exam.data.service.impl.UserManager;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.widget.CustomSimpleHeader;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the message list on the home screen's messages entry, against the seeded messages. */
public class MessageListTest extends AppTestBase {

    /** zhangsan's nine messages, newest first; five are unread. */
    private static final int SEEDED = 9;

    HomeActivity mHome;
    MessageListFragment mList;
    RecyclerView mRcv;

    /** Home, then its messages entry (the third menu entry). */
    void openMessages() {
        mHome = launch(HomeActivity.class);
        showMessages();
    }

    void showMessages() {
        ((ViewGroup) mHome.findViewById(R.id.ll_home_menu)).getChildAt(2).performClick();
        for (Fragment f : mHome.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment) mList = (MessageListFragment) f;
        }
        mRcv = (RecyclerView) view(R.id.rcv_message);
    }

    /** The list's rows, without the load-more footer. */
    int rows() {
        return mRcv.getAdapter().getItemCount() - 1;
    }

    View row(int position) {
        return mRcv.findViewHolderForAdapterPosition(position).itemView;
    }

    View view(int id) {
        return mList.getView().findViewById(id);
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }


    TextView allRead() {
        return ((CustomSimpleHeader) view(R.id.rl_header)).getRightView();
    }

    /** The page kept locally for zhangsan. */
    static MessageWrapper kept() {
        return new Select().from(MessageWrapper.class).where("userId = ?", 1001L).executeSingle();
    }

    static int unreadOnServer() {
        return new MessageManager().getUserMessageCount(false, MessageType.types()).toBlocking().single();
    }

    @Test
    public void listShowsSeededMessagesAndUnreadCount() throws Exception {
        loginAsSeededUser();
        openMessages();
        waitFor(() -> rows() == SEEDED);
        assertEquals("系统通知", text(row(0), R.id.tv_title));
        assertTrue(shown(row(0).findViewById(R.id.view_red_dot)));
        assertEquals("消息详情", text(row(0), R.id.tv_detail_title));
        assertEquals("考试安排", text(row(1), R.id.tv_title));
        assertEquals("查看考试", text(row(1), R.id.tv_detail_title));
        assertEquals("注意事项", text(row(2), R.id.tv_title));
        assertFalse(shown(row(2).findViewById(R.id.view_red_dot)));
        // The unread count (5) reaches the home screen's dot and enables "all read".
        assertTrue(shown(mHome.findViewById(R.id.v_message_red_dot)));
        assertTrue(allRead().isEnabled());
        // The page is kept locally, with its paging fields.
        assertEquals(SEEDED, kept().getMessageList().size());
        assertEquals(1, kept().getTotalPageCount());
    }

    @Test
    public void openingUnreadMessageShowsItAndMarksItRead() throws Exception {
        loginAsSeededUser();
        openMessages();
        waitFor(() -> rows() == SEEDED);
        row(0).findViewById(R.id.root_list_item).performClick();
        waitFor(() -> !shown(row(0).findViewById(R.id.view_red_dot)));
        DialogFragment detail = (DialogFragment) mHome.getSupportFragmentManager().findFragmentByTag(MessageDetailDialogFragment.TAG);
        assertEquals("本周六凌晨系统升级，期间暂停服务。", text(detail.getView(), R.id.tv_content));
        assertEquals(4, unreadOnServer());
    }

    @Test
    public void examMessageOpensTheExamDetail() throws Exception {
        loginAsSeededUser();
        openMessages();
        waitFor(() -> rows() == SEEDED);
        row(1).findViewById(R.id.root_list_item).performClick();
        waitFor(() -> !shown(row(1).findViewById(R.id.view_red_dot)));
        assertTrue(mHome.getSupportFragmentManager().findFragmentByTag(PracticeExamDetailDialogFragment.TAG) != null);
        assertEquals(4, unreadOnServer());
    }

    @Test
    public void allReadMarksEveryMessageAndClearsTheDot() throws Exception {
        loginAsSeededUser();
        openMessages();
        waitFor(() -> rows() == SEEDED && shown(row(0).findViewById(R.id.view_red_dot)));
        allRead().performClick();
        waitFor(() -> rows() == SEEDED && !shown(row(0).findViewById(R.id.view_red_dot)));
        assertEquals(0, unreadOnServer());
        assertFalse(shown(mHome.findViewById(R.id.v_message_red_dot)));
        assertFalse(allRead().isEnabled());
    }

    @Test
    public void noMessagesShowsTheEmptyView() throws Exception {
        // A guest, logged in as UserLoginActivity does it, has no messages.
        UserLoginInfo guest = new UserManager().guestLogin().toBlocking().single();
        guest.setGuest(true);
        AuthProvider.INSTANCE.setUserInfo(guest);
        openMessages();
        waitFor(() -> shown(view(R.id.ll_empty)));
        assertEquals(0, rows());
        assertFalse(shown(mHome.findViewById(R.id.v_message_red_dot)));
    }

    /** The unread count last posted sticky for the message lists. */
    Integer mPostedCount;

    @ReceiveEvents(name = "onFetchedUnReadMessageCount")
    void onFetchedUnReadMessageCount(Integer count) {
        mPostedCount = count;
    }

    @Test
    public void homeShowsTheUnreadDotBeforeTheMessagesAreOpened() throws Exception {
        // Five unread: the dot shows before the messages are opened.
        loginAsSeededUser();
        HomeActivity home = launch(HomeActivity.class);
        waitFor(() -> shown(home.findViewById(R.id.v_message_red_dot)));

        // None unread: once home has posted the count, the dot stays hidden and the messages
        // open with "all read" disabled before their own count is in.
        new MessageManager().makeUserMessageRead().toBlocking().lastOrDefault(null);
        EventBus.registerAnnotatedReceiver(this);
        mHome = launch(HomeActivity.class);
        waitFor(() -> Integer.valueOf(0).equals(mPostedCount));
        EventBus.unregisterAnnotatedReceiver(this);
        assertFalse(shown(mHome.findViewById(R.id.v_message_red_dot)));
        showMessages();
        assertEquals(0, rows());
        assertFalse(allRead().isEnabled());
    }

    /** Scrolls to the end of the list and waits until the page is in (and kept locally). */
    void loadPage(int page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mRcv.scrollBy(0, 100_000);
        View loadMore = mRcv.getLayoutManager().findViewByPosition(rows());
        assertTrue(shown(loadMore));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // The saved copy is deleted and written again on an io thread.
            MessageWrapper kept = kept();
            return kept != null && kept.getPageNumber() == page && !shown(loadMore);
        });
    }

    @Test
    public void loadMoreAddsEachPageOnceAndStopsAfterTheLast() throws Exception {
        // 23 messages: pages of 20 and 3.
        restartServer(seed -> {
            for (int i = 1; i <= 14; i++) {
                seed.withArray("messages").add(((ObjectNode) seed.get("messages").get(1)).deepCopy()
                        .put("id", 5100 + i).put("_at", -100 - i));
            }
        });
        loginAsSeededUser();
        openMessages();
        waitFor(() -> rows() == 20);
        // A message read first, as a user would before scrolling on.
        row(0).findViewById(R.id.root_list_item).performClick();
        waitFor(() -> !shown(row(0).findViewById(R.id.view_red_dot)));
        loadPage(1);
        assertEquals(23, rows());
        // Page 2 is empty: no row is added again.
        loadPage(2);
        assertEquals(23, rows());
        // Past the last page, scrolling to the end again asks for nothing.
        mRcv.scrollBy(0, -300);
        mRcv.scrollBy(0, 100_000);
        assertFalse(shown(mRcv.getLayoutManager().findViewByPosition(23)));
        assertEquals(23, rows());
    }

    @Test
    public void failedCountShowsTheFailureView() throws Exception {
        loginAsSeededUser();
        // The count, asked for first, fails; the list is not loaded then.
        sServer.expireAccessTokens();
        openMessages();
        waitFor(() -> shown(view(R.id.rl_loading_fail)));
        assertEquals(0, rows());
        assertFalse(shown(view(R.id.ll_empty)));
    }
}
