/*
 * Robolectric tests of the home screen's practice module, run as the seeded user. openPractices
 * builds the home activity and clicks the practice entry of the home menu, and page waits until a
 * tab's fragment has a view holding its RecyclerView. The first test checks that the second tab's
 * list stays empty until its tab button is clicked. The second opens a practice's detail dialog,
 * submits an attempt through ExamManager and posts a sticky "problemExit" event, then waits for
 * the detail and the list to show the attempt. openPractices sets mController and mHome, and
 * closeHome tears them down after each test.
 */
package com.nd.hy.android.exam.view.exampractice;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;
import com.nd.hy.android.exam.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.nd.hy.android.exam.view.exampractice.ExamListTest.rows;
import static com.nd.hy.android.exam.view.exampractice.ExamListTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: the practice module's tabs, in progress and not started, and their practices' detail. */
public class PracticeListTest extends AppTestBase {

    /**
     * Held so that closeHome can take the activity through pause, stop and destroy. It stays null
     * when a test fails before openPractices runs.
     */
    private ActivityController<HomeActivity> mController;
    private HomeActivity mHome;

    @Test
    public void tabsShowPracticesInProgressAndNotStartedEachLoadedWhenShown() throws Exception {
        loginAsSeededUser();
        openPractices();
        // Both tab lists are fetched before any row is read, because page blocks until each
        // fragment's RecyclerView exists.
        RecyclerView started = page(mHome, 0);
        RecyclerView notStarted = page(mHome, 1);
        // Polls until the in-progress list holds exactly the one expected practice, since the rows
        // arrive asynchronously.
        waitFor(() -> titles(started).equals("基础练习|"));
        // Counting down to its end (in 10 days), the other to its start (in 2 days).
        assertTrue(text(started.getChildAt(0), R.id.tv_time_tip).endsWith("天\n后结束"));
        // Not started, not yet shown: nothing loaded.
        assertEquals(0, rows(notStarted));
        // The click on the not-started tab is what triggers that tab's load, so the list gets its
        // row only after this line.
        mHome.findViewById(R.id.rb_not_start).performClick();
        waitFor(() -> titles(notStarted).equals("综合练习|"));
        assertTrue(text(notStarted.getChildAt(0), R.id.tv_time_tip).endsWith("天\n后开始"));
    }

    @Test
    public void tapOpensThePracticeDetailWhichRefreshesItAndTheListAfterAnAttempt() throws Exception {
        loginAsSeededUser();
        openPractices();
        RecyclerView started = page(mHome, 0);
        waitFor(() -> titles(started).equals("基础练习|"));
        // Before any attempt the row's status icon is at drawable level 1. The last step of the
        // test waits for level 2.
        assertEquals(1, ((ImageView) started.getChildAt(0).findViewById(R.id.iv_status)).getDrawable().getLevel());
        started.getChildAt(0).performClick();
        // detail() returns null until both the dialog and its inner fragment exist. The null check
        // short-circuits, so the name is read only once there is a view.
        waitFor(() -> detail() != null && "基础练习".equals(text(detail(), R.id.tv_name)));
        assertEquals("24/40", text(detail(), R.id.tv_pass_total_score));
        assertEquals("不限", text(detail(), R.id.tv_practice_time));
        // Shows attempts used over the limit. It reads 0 here and should turn to 1 after the
        // attempt below.
        assertEquals("0/不限", text(detail(), R.id.tv_can_answer_count));
        assertEquals("开始答题", text(detail(), R.id.tv_start_answer));

        // An attempt handed in; the quiz screen then posts its exit as it closes.
        ExamManager exams = new ExamManager();
        // Creates a result for exam 2101 as the logged-in user. toBlocking().single() makes the
        // RxJava call synchronous, so the record's id is ready for the submit.
        ExamResultRecord attempt = exams.createExamResults(AuthProvider.INSTANCE.getUserId(), 2101).toBlocking().single();
        exams.submitResults(attempt.getId()).toBlocking().single();
        // Drops any sticky "notifyExamResult" left from the submit, so the refresh that follows
        // can only come from the "problemExit" event posted next.
        EventBus.clearStickyEvents("notifyExamResult");
        EventBus.postEventSticky("problemExit", 1);
        // Waits for the count to go from 0 to 1, which shows the detail refetched after the event.
        waitFor(() -> "1/不限".equals(text(detail(), R.id.tv_can_answer_count)));
        assertEquals("重新答题", text(detail(), R.id.tv_start_answer));
        // The list, told by "practiceExit", marks the practice as answered.
        waitFor(() -> ((ImageView) started.getChildAt(0).findViewById(R.id.iv_status)).getDrawable().getLevel() == 2);
    }

    @After
    public void closeHome() {
        // Null when the test failed before openPractices, so there is no activity to tear down.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    private void openPractices() {
        // setup() runs the activity through create, start, post-create, resume and visible, so the
        // menu can be clicked at once.
        mController = Robolectric.buildActivity(HomeActivity.class).setup();
        mHome = mController.get();
        ((ViewGroup) mHome.findViewById(R.id.ll_home_menu)).getChildAt(1).performClick();
    }

    /** The list of the practice tab at the index (0 in progress, 1 not started). */
    static RecyclerView page(HomeActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.vp_practice_list_container);
        Fragment wrap = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // The pager inflates its pages after setup, so this polls until the page view and its list
        // are both there. Without the wait, the return could yield null.
        waitFor(() -> wrap.getView() != null && wrap.getView().findViewById(R.id.rv_exam_practice_list) != null);
        return wrap.getView().findViewById(R.id.rv_exam_practice_list);
    }

    /**
     * Walks from the dialog, found by tag in the activity's manager, to the detail fragment in the
     * dialog's child manager. It returns null at any missing step so callers can poll it.
     */
    private View detail() {
        DialogFragment dialog = (DialogFragment) mHome.getSupportFragmentManager().findFragmentByTag(PracticeExamDetailDialogFragment.TAG);
        Fragment detail = dialog == null ? null : dialog.getChildFragmentManager().findFragmentByTag(AbsExamPracticeDetailFragment.TAG);
        return detail == null ? null : detail.getView();
    }
}
