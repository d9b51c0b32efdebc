/*
 * Tests the exam and practice detail dialog on the home screen under Robolectric, against the
 * seeded test server. Each test logs in as the seeded user and opens the home activity through
 * openHome. It then reaches the detail either by tapping a list row, by posting an event, or by
 * showing PracticeExamDetailDialogFragment directly with an exam id. The helpers poll until the
 * inner detail fragment's view shows the expected page: the detail, the result page or the invalid
 * page. Some tests first reseed the server through restartServer, and closeHome tears the screen
 * down after each test.
 */
package com.nd.hy.android.exam.view.exampractice;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamResultInfoWrapper;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;
import com.nd.hy.android.exam.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.nd.hy.android.exam.view.exampractice.ExamListTest.examList;
import static com.nd.hy.android.exam.view.exampractice.ExamListTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: the exam and practice detail, its result page and its invalid page. */
public class ExamDetailTest extends AppTestBase {

    /**
     * Set only by openHome; it stays null in a test that never opens the home screen, and
     * closeHome checks for that.
     */
    private ActivityController<HomeActivity> mController;
    private HomeActivity mHome;

    @Test
    public void examRowsOpenTheirDetailWithTheSeededValues() throws Exception {
        loginAsSeededUser();
        // examList and titles come from ExamListTest; titles joins the laid-out row titles, each
        // followed by "|", so the wait needs both rows bound before the first click.
        RecyclerView list = examList(openHome());
        waitFor(() -> titles(list).equals("期中考试|期末考试|"));
        list.getChildAt(0).performClick();
        View detail = detail("期中考试");
        assertEquals("课程：数学", text(detail, R.id.tv_subject_name));
        assertTrue(text(detail, R.id.tv_start_date).startsWith("开始时间\n"));
        assertEquals("60/100", text(detail, R.id.tv_pass_total_score));
        assertEquals("60", text(detail, R.id.tv_exam_time));
        // Answering on the phone is allowed: the room gives way to the start button.
        assertFalse(detail.findViewById(R.id.ll_address).isShown());
        View start = detail.findViewById(R.id.tv_start_answer);
        assertTrue(start.isShown() && start.isEnabled());
        assertEquals("开始答题", text(detail, R.id.tv_start_answer));

        dialog().dismiss();
        forgetLastTap();
        list.getChildAt(1).performClick();
        // detail waits for the name as well as rl_main, so the page of the dismissed first dialog
        // cannot be returned here.
        View later = detail("期末考试");
        // Not started: the start button counts down to the start (in 24 hours) and is disabled.
        assertTrue(text(later, R.id.tv_start_answer).startsWith("距离开始还有23:5"));
        assertFalse(later.findViewById(R.id.tv_start_answer).isEnabled());
        assertEquals("90", text(later, R.id.tv_exam_time));

        // A row whose statistics carry no answer count opens its detail as well.
        dialog().dismiss();
        // A stored row (type 1, status 60) from the local copy is edited in memory and posted
        // under "showPracticeDetail"; the test expects that event alone to open the detail, even
        // with a null answer count.
        ExamResultInfoWrapper.ExamResultInfo row = ExamListTest.stored(1, 60).get(0);
        row.getResultStatistics().setAnswerNumber(null);
        EventBus.postEvent("showPracticeDetail", row);
        detail("期中考试");
    }

    @Test
    public void resultPageShowsTheScoreOfAnEndedExam() throws Exception {
        loginAsSeededUser();
        openHome();
        // As a score notice opens it: exam 2003 ended with 10 + 0 + 10 + 5 of 40, pass mark 24.
        PracticeExamDetailDialogFragment.newInstance(2003, AbsExamPracticeDetailFragment.Type.EXAM, true)
                .show(mHome.getSupportFragmentManager(), PracticeExamDetailDialogFragment.TAG);
        // resultPage waits for ll_exam_result instead of rl_main, because the result layout
        // replaces the detail here.
        View result = resultPage();
        assertEquals("单元测验", text(result, R.id.tv_exam_reuslt_name));
        assertEquals("语文", text(result, R.id.tv_exam_result_sub_name));
        assertEquals("25分", text(result, R.id.tv_exam_result_score));
        // The tip image shows level 2 for this ended exam scoring 25 against a pass mark of 24;
        // the submitted but unended exam below shows level 0.
        assertEquals(2, ((ImageView) result.findViewById(R.id.iv_exam_result_tip)).getDrawable().getLevel());
        assertTrue(result.findViewById(R.id.btn_exam_result_analyze).isShown());
        // Ended: no retry.
        assertFalse(result.findViewById(R.id.btn_exam_result_retry).isShown());
    }

    @Test
    public void submittedExamOpensItsResultWithTheAttemptsLeft() throws Exception {
        // The reseed adds one result for user 1001 on exam 2001, with answer B to question 4001
        // taking 30 seconds, so the first row opens on its result.
        restartServer(seed -> seed.withArray("results").addObject().put("exam_id", 2001).put("user_id", 1001)
                .put("_start", -1).put("_submit", -0.5).putArray("_answers").addObject().put("question_id", 4001)
                .put("cost_seconds", 30).putArray("answers").add("B"));
        loginAsSeededUser();
        RecyclerView list = examList(openHome());
        waitFor(() -> titles(list).equals("期中考试|期末考试|"));
        list.getChildAt(0).performClick();
        View result = resultPage();
        assertEquals("期中考试", text(result, R.id.tv_exam_reuslt_name));
        // The score is published when the exam ends.
        assertEquals("暂无考试成绩", text(result, R.id.tv_exam_result_no_score));
        assertEquals(0, ((ImageView) result.findViewById(R.id.iv_exam_result_tip)).getDrawable().getLevel());
        assertTrue(result.findViewById(R.id.btn_exam_result_retry).isShown());
        assertEquals("还可重新答题1次", text(result, R.id.tv_exam_result_retry_tip));
    }

    @Test
    public void practiceWithNoAttemptsLeftShowsItsHighestScoreAndNoStart() throws Exception {
        // The practice 2103 (one attempt, 30 of 40) still running, with one attempt allowed.
        restartServer(seed -> seed.get("exams").forEach(e -> {
            // Only exam 2103 is changed: its end moves and answer_number becomes 1, so its single
            // recorded attempt uses the whole allowance ("1/1").
            if (e.get("id").asInt() == 2103) ((ObjectNode) e).put("_end", 10).put("answer_number", 1);
        }));
        loginAsSeededUser();
        openHome();
        ((ViewGroup) mHome.findViewById(R.id.ll_home_menu)).getChildAt(1).performClick();
        RecyclerView started = PracticeListTest.page(mHome, 0);
        waitFor(() -> titles(started).equals("上周练习|基础练习|"));
        started.getChildAt(0).performClick();
        View detail = detail("上周练习");
        assertEquals("30", text(detail, R.id.tv_highest_score));
        assertEquals("1/1", text(detail, R.id.tv_can_answer_count));
        assertEquals("已完成", text(detail, R.id.tv_bottom_tip));
        assertFalse(detail.findViewById(R.id.tv_start_answer).isShown());
    }

    @Test
    public void invalidOrUnknownExamShowsTheInvalidPage() throws Exception {
        loginAsSeededUser();
        openHome();
        // 2004 has status 10; 9999 answers GAEA/NOT_FOUND.
        for (long id : new long[] {2004, 9999}) {
            // Both ids run through the same checks; each dialog is dismissed, and the test waits
            // for it to go, so that the next id's fragment() cannot find the previous page.
            PracticeExamDetailDialogFragment.newInstance(id, AbsExamPracticeDetailFragment.Type.EXAM)
                    .show(mHome.getSupportFragmentManager(), PracticeExamDetailDialogFragment.TAG);
            // fragment() is null while the dialog or its child fragment is not yet attached, so it
            // is tested before its view is read.
            waitFor(() -> fragment() != null && fragment().getView().findViewById(R.id.rl_loading_fail).isShown());
            View page = fragment().getView();
            assertEquals("抱歉，该考试已失效", text(page, R.id.tv_status_primary_text));
            assertFalse(page.findViewById(R.id.rl_main).isShown());
            assertFalse(page.findViewById(R.id.tv_status_sub_text).isShown());
            dialog().dismiss();
            waitFor(() -> dialog() == null);
        }
    }

    @After
    public void closeHome() {
        if (mController != null) {
            // Moves the activity through pause, stop and destroy in lifecycle order, so no home
            // activity stays live after the test.
            mController.pause().stop().destroy();
        }
    }

    private HomeActivity openHome() {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the tests read its views.
        mController = Robolectric.buildActivity(HomeActivity.class).setup();
        mHome = mController.get();
        return mHome;
    }

    private DialogFragment dialog() {
        return (DialogFragment) mHome.getSupportFragmentManager().findFragmentByTag(PracticeExamDetailDialogFragment.TAG);
    }

    private Fragment fragment() {
        // The detail fragment is a child of the dialog under AbsExamPracticeDetailFragment.TAG; it
        // is null whenever no dialog is shown.
        return dialog() == null ? null : dialog().getChildFragmentManager().findFragmentByTag(AbsExamPracticeDetailFragment.TAG);
    }

    /** The detail page of the named exam or practice, once shown. */
    private View detail(String name) {
        // Requiring both rl_main shown and a matching tv_name skips a still-loading page and the
        // page of an earlier exam.
        waitFor(() -> fragment() != null && fragment().getView().findViewById(R.id.rl_main).isShown()
                && name.equals(text(fragment().getView(), R.id.tv_name)));
        return fragment().getView();
    }

    private View resultPage() {
        waitFor(() -> fragment() != null && fragment().getView().findViewById(R.id.ll_exam_result).isShown());
        return fragment().getView();
    }
}
