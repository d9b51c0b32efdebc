/*
 * Tests the dialog listing an exam's submitted attempts and the analysis screen that one attempt
 * opens. submitAttempt hands in an attempt through ExamManager and the server API. openRecords
 * launches HomeActivity, opens the dialog the way the exam's detail screen does and returns the
 * first row once the list has one. texts flattens the visible text of a view tree into "text|"
 * pieces so a whole screen can be matched as one string. The tests cover a graded attempt with its
 * wrong-only and all-questions analysis, a tap with no network, an expired session in the
 * analysis, and a refresh after the server has lost the records.
 */
package com.nd.hy.android.exam.view.score;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamInfo;
import com.nd.hy.android.exam.data.model.QuestionResult;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamOperationHelper;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.problem.patterns.view.ProblemActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the submission records of an exam or practice, and the analysis of one attempt. */
public class ResultRecordTest extends AppTestBase {

    /**
     * Question ids of paper 3002 in the order submitAttempt pairs them with its answers; more than
     * four answers would run past this array.
     */
    private static final int[] PAPER_3002 = {4001, 4002, 4006, 4004};

    private HomeActivity mHome;

    /** Hands in one attempt of an exam on paper 3002 through the data layer, one answer per question. */
    static void submitAttempt(long examId, String... answers) {
        ExamManager exams = new ExamManager();
        // Creates an empty result for the logged-in user and the exam; its id is then used both to
        // save the answers and to submit.
        long resultId = exams.createExamResults(AuthProvider.INSTANCE.getUserId(), examId).toBlocking().single().getId();
        List<QuestionResult> results = new ArrayList<>();
        for (int i = 0; i < answers.length; i++) {
            QuestionResult result = new QuestionResult();
            result.setQuestionId(PAPER_3002[i]);
            // Each answer is a single string; an answer of several parts goes in as one JSON array
            // string, as the fourth answer in the first test does.
            result.setAnswers(Collections.singletonList(answers[i]));
            results.add(result);
        }
        // toList().toBlocking().single() waits until the whole save stream has completed before
        // the submit call.
        exams.saveResults(resultId, results).toList().toBlocking().single();
        // straight to the server: the data layer would also post the result for a detail screen
        exams.getApi().submitResults(resultId, "").toBlocking().single();
    }

    /** The texts of the visible views under the given one. */
    static String texts(View view) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A TextView ends the walk on its branch and adds its text with a "|" after it, so the
        // score and result views read "20|未通过|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // The loop condition also checks the type, so a visible view that is neither a TextView
        // nor a ViewGroup yields "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private ResultRecordDialogFragment dialog() {
        return (ResultRecordDialogFragment) mHome.getSupportFragmentManager().findFragmentByTag(ResultRecordDialogFragment.TAG);
    }

    /** "View answers" of the exam, as its detail screen calls it; returns the first record row. */
    private View openRecords(long examId) {
        mHome = launch(HomeActivity.class);
        ExamInfo exam = new ExamManager().getExamInfo(examId).toBlocking().single();
        // Uses the same helper as the detail screen's view-answer action, with the exam fetched
        // from the server.
        PracticeExamOperationHelper.clickViewAnswer(mHome.getSupportFragmentManager(), exam);
        // Waits for both the fragment and its view, since the dialog's view exists only after the
        // fragment has been added.
        waitFor(() -> dialog() != null && dialog().getView() != null);
        RecyclerView records = dialog().getView().findViewById(R.id.rv_result_record);
        // The rows appear only after the list's data arrives, so the first row is read once the
        // child count is above zero.
        waitFor(() -> records.getChildCount() > 0);
        return records.getChildAt(0);
    }

    @Test
    public void submittedAttemptIsListedAndOpensItsAnalysisWrongOnlyAndAll() throws Exception {
        loginAsSeededUser();
        // right, wrong, wrong, right: 20 of 40, under the pass mark 24
        submitAttempt(2101, "B", "A", "错", "[\"北京\",\"上海\"]");
        // a later attempt not handed in is left out
        new ExamManager().createExamResults(AuthProvider.INSTANCE.getUserId(), 2101).toBlocking().single();
        // Only the handed-in attempt is counted, so the row shows its score of 20 and the failed
        // result.
        View row = openRecords(2101);
        assertEquals("共提交1次|", texts(dialog().getView().findViewById(R.id.tv_record_count)));
        assertEquals("20|未通过|", texts(row.findViewById(R.id.tv_score)) + texts(row.findViewById(R.id.tv_result)));

        row.findViewById(R.id.view_item_click).performClick();
        ProblemActivity review = follow(mHome, ProblemActivity.class);
        ViewPager pager = review.findViewById(com.nd.hy.android.problem.patterns.R.id.pbm_vp_problem_body);
        View screen = review.getWindow().getDecorView();
        // wrong only: the multiple choice and the judge question, with the user's and the standard answer
        waitFor(() -> texts(screen).contains("正确答案：AC，你的答案：A。|能被 2 整除的数是偶数。"));
        // Wrong-only mode pages through just the two wrongly answered questions.
        assertEquals(2, pager.getAdapter().getCount());
        review.findViewById(com.nd.hy.android.problem.ext.exam.R.id.tv_all_analyse).performClick();
        waitFor(() -> texts(screen).contains("1 + 1 = ?"));
        // All-questions mode pages through all four questions of paper 3002.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(texts(screen).contains("正确答案：B，回答正确。|1 加 1 等于 2。"));
        forgetLastTap();  // the title bar drops a tap within 500 ms of the last
        review.findViewById(com.nd.hy.android.problem.ext.exam.R.id.tv_error_analyse).performClick();
        // Back in wrong-only mode, the pager shrinks to two pages again.
        waitFor(() -> pager.getAdapter().getCount() == 2);
    }

    @Test
    public void tapWithoutNetworkOpensNothing() throws Exception {
        loginAsSeededUser();
        View row = openRecords(2003);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the row's tap shows the toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        row.findViewById(R.id.view_item_click).performClick();
        waitFor(() -> toastShown("网络不可用，请检查网络设置"));
        // No activity was started from the home screen.
        assertNull(shadowOf(mHome).getNextStartedActivity());
    }

    @Test
    public void expiredSessionInTheAnalysisLeadsToLogin() throws Exception {
        loginAsSeededUser();
        View row = openRecords(2003);
        // Tokens are expired after the list has loaded, so the failure shows up inside the
        // analysis screen.
        sServer.expireAccessTokens();
        row.findViewById(R.id.view_item_click).performClick();
        ProblemActivity review = follow(mHome, ProblemActivity.class);
        waitFor(() -> review.getSupportFragmentManager().findFragmentByTag("ToLoginDialog") != null);
        // Confirming the login prompt leads from the analysis screen to the login screen.
        review.getSupportFragmentManager().findFragmentByTag("ToLoginDialog").getView()
                .findViewById(com.nd.hy.android.problem.patterns.R.id.pbm_confirm_sure).performClick();
        follow(review, UserLoginActivity.class);
    }

    @Test
    public void recordsGoneAtARefreshLeaveNoRowNorCount() throws Exception {
        loginAsSeededUser();
        openRecords(2003);
        View page = dialog().getView();
        RecyclerView records = page.findViewById(R.id.rv_result_record);
        assertEquals("共提交1次|", texts(page.findViewById(R.id.tv_record_count)));
        // the server no longer has the attempt
        restartServer(seed -> seed.putArray("results"));
        // Logs in again against the restarted server before the refresh.
        loginAsSeededUser();
        // Calls the dialog's refresh directly instead of through a gesture.
        dialog().onRefresh();
        waitFor(() -> page.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无考试记录|", texts(page.findViewById(R.id.rl_empty)));
        // The adapter is emptied as well as hidden behind the empty view, and the count drops to
        // zero.
        assertEquals(0, records.getAdapter().getItemCount());
        assertEquals("共提交0次|", texts(page.findViewById(R.id.tv_record_count)));
    }
}
