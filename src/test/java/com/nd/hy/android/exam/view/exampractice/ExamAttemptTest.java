package com.nd.hy.android.exam.view.exampractice;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.AnswerSubInfo;
import com.nd.hy.android.exam.data.model.AnswerInfo;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.exam.view.exampractice.base.AbsExamPracticeDetailFragment;
import com.nd.hy.android.exam.view.exampractice.base.PracticeExamDetailDialogFragment;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.problem.patterns.view.ProblemActivity;
import com.nd.hy.android.problem.patterns.view.QuizBodyFragment;
import com.nd.hy.android.problem.patterns.view.widget.OptionItemView;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: an attempt of the seeded exam 2001 (paper 3001: single, multiple 15 and 18, cloze, brief,
 * judge, group) from the detail screen's "start answering" through ProblemActivity to the result.
 */
public class ExamAttemptTest extends AppTestBase {

    private static final long EXAM = 2001;

    private HomeActivity mHome;
    private Fragment mDetail;

    @Test
    public void everyTypeAnsweredSubmittedScoredAndShownOnDetail() throws Exception {
        ProblemActivity problem = startAttempt();
        long attempt = attempts().get(0).getId();
        assertEquals(1, attempts().get(0).getStatus());
        choose(problem, 0, 1);                         // B, right
        turnTo(problem, 1);
        waitFor(() -> "B".equals(saved(attempt, 4001)));  // leaving a page saves its answer

        // The answer card marks the first question done and the current one undone, and jumps.
        problem.findViewById(R.id.tv_answer_card).performClick();
        waitFor(() -> cell("2") != null);
        assertEquals(R.drawable.pbm_bg_answer_card_done_selector, background(cell("1")));
        assertEquals(R.drawable.pbm_bg_answer_card_undo_current_selector, background(cell("2")));
        cell("1").performClick();
        ViewPager pager = problem.findViewById(R.id.pbm_vp_problem_body);
        waitFor(() -> pager.getCurrentItem() == 0 && cardView() == null);
        turnTo(problem, 1);
        choose(problem, 1, 0, 2);                      // AC, right
        turnTo(problem, 2);
        choose(problem, 2, 0);                         // A of AC, wrong
        turnTo(problem, 3);
        fill(problem, 3, "北京", "上海");
        turnTo(problem, 4);
        fill(problem, 4, "两直角边的平方和等于斜边的平方");
        turnTo(problem, 5);
        choose(problem, 5, 0);                         // 对, right
        turnTo(problem, 6);
        choose(problem, 6, 2, 3);                      // group: C and 对, both right

        // Before the minimum time (60 s) submitting is refused.
        forgetLastTap();  // the title bar drops a tap within 500 ms of the last
        problem.findViewById(R.id.tv_problem_submit).performClick();
        assertEquals("本次作答最短时长为1分钟，时间未到，暂不能交卷。", confirm(problem, "SubmitDialog"));
        assertEquals(1, attempts().get(0).getStatus());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:58:59", ((TextView) problem.findViewById(R.id.tv_timer)).getText().toString());
        forgetLastTap();  // the title bar drops a tap within 500 ms of the last
        problem.findViewById(R.id.tv_problem_submit).performClick();
        assertEquals("所有题目已作答，确定交卷吗？", confirm(problem, "SubmitDialog"));
        waitFor(problem::isFinishing);

        // Objective 10+10+0+10+10+20; the brief answer waits for a marker.
        ExamResultRecord record = attempts().get(0);
        assertEquals(2, record.getStatus());
        assertEquals(60f, record.getObjectiveScore(), 0);
        TextView score = mDetail.getView().findViewById(R.id.tv_objective_score);
        waitFor(() -> mDetail.getView().findViewById(R.id.ll_exam_result).isShown());
        assertEquals("60分", score.getText().toString());
        assertEquals(mHome.getString(R.string.exam_subjective_no_check),
                ((TextView) mDetail.getView().findViewById(R.id.tv_exam_result_no_score)).getText().toString());
    }

    @Test
    public void timeUpSubmitsAtOnceAndLeavesForTheResult() throws Exception {
        ProblemActivity problem = startAttempt();
        choose(problem, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        assertEquals("00:00:00", ((TextView) problem.findViewById(R.id.tv_timer)).getText().toString());
        // Handed in before the notice is confirmed, with the unsaved answer.
        waitFor(() -> attempts().get(0).getStatus() == 2);
        assertEquals(10f, attempts().get(0).getObjectiveScore(), 0);
        assertEquals("考试时间到，试卷已自动提交。", confirm(problem, "autoSubmitProblem"));
        assertTrue(problem.isFinishing());
        TextView score = mDetail.getView().findViewById(R.id.tv_objective_score);
        waitFor(() -> "10分".equals(score.getText().toString()) && score.isShown());
    }

    @Test
    public void exitSavesAndStartingAgainResumesTheAttempt() throws Exception {
        ProblemActivity problem = startAttempt();
        choose(problem, 0, 1);
        turnTo(problem, 1);
        choose(problem, 1, 0, 2);                      // saved only by the exit
        forgetLastTap();  // the title bar drops a tap within 500 ms of the last
        problem.findViewById(R.id.tv_back).performClick();
        assertEquals("退出后考试计时不会暂停，确定退出考试吗？", confirm(problem, "exitDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(problem::isFinishing);
        ExamResultRecord attempt = attempts().get(0);
        waitFor(() -> "AC".equals(saved(attempt.getId(), 4002)));
        assertEquals(1, attempt.getStatus());

        // The detail offers the open attempt again; no new attempt is made and the answers come back.
        View start = mDetail.getView().findViewById(R.id.tv_start_answer);
        waitFor(() -> start.isShown() && start.isEnabled());
        start.performClick();
        waitFor(() -> shadowOf(mHome).peekNextStartedActivity() != null);
        ProblemActivity again = follow(mHome, ProblemActivity.class);
        ViewPager pager = again.findViewById(R.id.pbm_vp_problem_body);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getCurrentItem());       // the first undone question
        assertEquals(1, attempts().size());
        turnTo(again, 1);
        List<OptionItemView> rows = collect(page(again, 1), OptionItemView.class, View.NO_ID, new ArrayList<>());
        assertTrue(rows.get(0).isChecked() && !rows.get(1).isChecked() && rows.get(2).isChecked());
    }

    @Test
    public void serverLostWhileLoadingShowsTheErrorView() throws Exception {
        loginAsSeededUser();
        clickStart();
        try (ServerSocket lost = lostServer()) {
            ProblemActivity problem = follow(mHome, ProblemActivity.class);
            // The attempt cannot be created: the failure reaches the screen instead of blocking it.
            View overlay = problem.findViewById(R.id.pbm_fl_other);
            waitFor(() -> overlay.isShown() && overlay.findViewById(R.id.tv_sub_content) != null);
            assertEquals("点击重试", ((TextView) overlay.findViewById(R.id.tv_sub_content)).getText().toString());
        }
    }

    @Test
    public void handInFailingOnTheServerThenExitIsNotShownAsHandedIn() throws Exception {
        ProblemActivity problem = startAttempt();
        choose(problem, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        try (ServerSocket lost = lostServer()) {
            forgetLastTap();  // the title bar drops a tap within 500 ms of the last
            problem.findViewById(R.id.tv_problem_submit).performClick();
            confirm(problem, "SubmitDialog");
            // The hand-in fails: the error view offers a retry.
            View screen = problem.getWindow().getDecorView();
            waitFor(() -> collect(screen, TextView.class, R.id.tv_sub_content, new ArrayList<>()).stream().anyMatch(View::isShown));
            forgetLastTap();
            problem.findViewById(R.id.tv_back).performClick();
            confirm(problem, "exitDialog");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            waitFor(problem::isFinishing);
            // The detail stays on the exam: no result page for an attempt that was not handed in.
            assertEquals(View.GONE, mDetail.getView().findViewById(R.id.ll_exam_result).getVisibility());
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Stops the server; its port stays taken (no other server may answer there) and every
     * connection is dropped until the returned socket is closed.
     */
    private static ServerSocket lostServer() throws IOException {
        sServer.stop();
        ServerSocket lost = new ServerSocket(18080, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                while (true) lost.accept().close();
            } catch (IOException e) {
                // closed
            }
        }).start();
        return lost;
    }

    /** Logs in, opens the exam's detail on the home screen, taps "start answering" and follows. */
    private ProblemActivity startAttempt() throws Exception {
        loginAsSeededUser();
        clickStart();
        ProblemActivity problem = follow(mHome, ProblemActivity.class);
        waitFor(() -> !collect(page(problem, 0), OptionItemView.class, View.NO_ID, new ArrayList<>()).isEmpty());
        return problem;
    }

    private void clickStart() {
        mHome = launch(HomeActivity.class);
        PracticeExamDetailDialogFragment dialog = PracticeExamDetailDialogFragment.newInstance(EXAM, AbsExamPracticeDetailFragment.Type.EXAM);
        dialog.show(mHome.getSupportFragmentManager(), PracticeExamDetailDialogFragment.TAG);
        waitFor(() -> dialog.isAdded() && dialog.getChildFragmentManager().findFragmentByTag(AbsExamPracticeDetailFragment.TAG) != null);
        mDetail = dialog.getChildFragmentManager().findFragmentByTag(AbsExamPracticeDetailFragment.TAG);
        View start = mDetail.getView().findViewById(R.id.tv_start_answer);
        waitFor(() -> start.isShown() && start.isEnabled());
        start.performClick();
        waitFor(() -> shadowOf(mHome).peekNextStartedActivity() != null);
    }

    private List<ExamResultRecord> attempts() {
        return new ExamManager().getExamResultRecord(EXAM).toBlocking().single();
    }

    /** The answer the server holds for the question in the attempt, or null. */
    private static String saved(long attempt, long question) {
        AnswerInfo info = new ExamManager().getPaperSnapAndQuestionResult(attempt).toBlocking().single().getAnswerInfo();
        for (AnswerSubInfo answer : info == null ? new ArrayList<AnswerSubInfo>() : info.getAnswers()) {
            if (answer.getQuestionId() == question) {
                return answer.getAnswers().get(0).getAnswer();
            }
        }
        return null;
    }

    private static View page(ProblemActivity problem, int position) {
        for (Fragment f : problem.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuizBodyFragment && f.getArguments().getInt("index") == position && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Swipes to the page and waits for its question. */
    private static void turnTo(ProblemActivity problem, int position) {
        ((ViewPager) problem.findViewById(R.id.pbm_vp_problem_body)).setCurrentItem(position);
        waitFor(() -> page(problem, position) != null
                && page(problem, position).findViewById(R.id.pbm_lv_paper_body).isShown());
    }

    /** Taps the options (all option rows of the page, in order). */
    private static void choose(ProblemActivity problem, int position, int... options) {
        List<OptionItemView> rows = collect(page(problem, position), OptionItemView.class, View.NO_ID, new ArrayList<>());
        for (int option : options) {
            rows.get(option).performClick();
        }
        waitFor(() -> true);
    }

    /** Types into the page's edit fields, in order. */
    private static void fill(ProblemActivity problem, int position, String... texts) {
        List<EditText> fields = collect(page(problem, position), EditText.class, View.NO_ID, new ArrayList<>());
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        waitFor(() -> true);
    }

    /** The content of the shown confirm dialog, after tapping its sure button. */
    private static String confirm(ProblemActivity problem, String tag) {
        waitFor(() -> problem.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View view = ((DialogFragment) problem.getSupportFragmentManager().findFragmentByTag(tag)).getView();
        String content = ((TextView) view.findViewById(R.id.pbm_confirm_content)).getText().toString();
        view.findViewById(R.id.pbm_confirm_sure).performClick();
        waitFor(() -> problem.getSupportFragmentManager().findFragmentByTag(tag) == null);
        return content;
    }

    /** The answer card's cell showing the number, or null. */
    private static TextView cell(String number) {
        for (TextView cell : collect(cardView(), TextView.class, R.id.tv_answer_card_item, new ArrayList<>())) {
            if (number.contentEquals(cell.getText())) {
                return cell;
            }
        }
        return null;
    }

    /** The root of the shown answer card popup, or null. */
    private static View cardView() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.findViewById(R.id.gv_answer_card) != null) {
                return root;
            }
        }
        return null;
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Views of the type (and id, unless NO_ID) under the root, in layout order. */
    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> collect(View root, Class<T> type, int id, List<T> into) {
        if (root == null) {
            return into;
        }
        if (type.isInstance(root) && (id == View.NO_ID || root.getId() == id)) {
            into.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, id, into);
            }
        }
        return into;
    }
}
