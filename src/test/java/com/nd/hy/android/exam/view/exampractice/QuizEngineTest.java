/*
 * Robolectric tests of the quiz engine, run on the review of a seeded exam attempt. seededAttempt
 * logs in, launches home and builds an ExamParamInfo from the first result record of exam 2003.
 * reviewContext then installs a fetcher and an analysis title bar in the engine's static factories
 * and builds a review context. openAllAnalysis instead goes through ProblemManager.rebackExam,
 * follows the ProblemActivity it starts, and switches it to all four questions. page finds a
 * question page by its "index" argument, and turnTo swipes to a page and waits until its body list
 * is shown. mHome is the activity each test starts from.
 */
package com.nd.hy.android.exam.view.exampractice;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.ExamResultRecord;
import com.nd.hy.android.exam.data.service.impl.ExamManager;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.login.UserLoginActivity;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.core.model.actor.DramaViewer;
import com.nd.hy.android.problem.core.model.actor.FetcherFactory;
import com.nd.hy.android.problem.core.model.quiz.ProblemShowType;
import com.nd.hy.android.problem.core.model.quiz.ShowStatus;
import com.nd.hy.android.problem.ext.exam.ProblemManager;
import com.nd.hy.android.problem.ext.exam.data.ExamDataFetcher;
import com.nd.hy.android.problem.ext.exam.model.ExamParamInfo;
import com.nd.hy.android.problem.ext.exam.view.titlebar.ExamAnalyseTitleBar;
import com.nd.hy.android.problem.extras.bar.TitleBarFactory;
import com.nd.hy.android.problem.patterns.PatternFactory;
import com.nd.hy.android.problem.patterns.view.ProblemActivity;
import com.nd.hy.android.problem.patterns.view.QuizBodyFragment;
import com.nd.hy.android.problem.patterns.view.dialog.ConfirmDialog;
import com.nd.hy.android.problem.patterns.view.dialog.OnConfirmClickListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The quiz engine (ProblemActivity, its drama and pages) on the review of the seeded attempt of exam
 * 2003 (paper 3002: four questions, the second and the fourth wrong).
 */
public class QuizEngineTest extends AppTestBase {

    /**
     * Set by seededAttempt, or directly in the dialog test, and used as the starting activity for
     * the engine calls.
     */
    private HomeActivity mHome;

    @Test
    public void rebackExamOpensTheReview() throws Exception {
        ProblemContext context = reviewContext();
        PatternFactory.rebackExam(mHome, context);
        // In the error-analysis mode set by reviewContext, only the wrong questions are paged.
        // That gives 2 of the paper's four.
        assertEquals(2, pagesOfTheStartedPage());
    }

    @Test
    public void startedContextPreparesItsFirstQuiz() throws Exception {
        // A context whose paper is already fetched (status 2) goes straight to preparing a quiz.
        ProblemContext context = reviewContext();
        // The cast holds because reviewContext has just installed an ExamDataFetcher in
        // FetcherFactory.
        ExamDataFetcher fetcher = (ExamDataFetcher) FetcherFactory.getFetcher();
        // initProblem and then startProblem fill the context on the test thread before startExam
        // is called, so the status set next is backed by real data.
        fetcher.initProblem(context);
        fetcher.startProblem(context);
        context.setStatus(2);
        PatternFactory.startExam(mHome, context);
        assertEquals(2, pagesOfTheStartedPage());
    }

    @Test
    public void switchingTheAnalysisLeavesOnePageListener() throws Exception {
        ProblemActivity review = openAllAnalysis();
        // No position was kept for this mode: the first page is shown, and is the current one.
        assertEquals(0, review.getCurrentIndex());
        List<Integer> selected = new ArrayList<>();
        // Records the "index" of every event with code 23 that reaches this viewer from the drama.
        review.registerDramaViewer(new DramaViewer() {
            @Override
            protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
                if (event.getCode() == 23) {
                    selected.add(event.getData().getInt("index"));
                }
            }
        });
        turnTo(review, 1);
        // One turn gives exactly one entry, "[1]" and not "[1, 1]", even though openAllAnalysis
        // switched the analysis mode before the viewer was registered.
        assertEquals("[1]", selected.toString());
    }

    @Test
    public void pageLeftBehindNoLongerRedraws() throws Exception {
        ProblemActivity review = openAllAnalysis();
        QuizBodyFragment first = page(review, 0);
        // The list is captured while the first page is alive, so it can still be inspected after
        // that page's view is gone.
        ListView list = first.getView().findViewById(R.id.pbm_lv_paper_body);
        // Two pages on, the first page is destroyed; the pages built later still get their questions.
        turnTo(review, 1);
        turnTo(review, 2);
        waitFor(() -> first.getView() == null);
        turnTo(review, 3);
        // The detached list's adapter is captured after a later page has been built. The assertion
        // below checks that loading pages 2 and 1 again does not replace it.
        ListAdapter shown = list.getAdapter();
        turnTo(review, 2);
        turnTo(review, 1);
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void backOnAConfirmDialogAsksTheListenerOnce() throws Exception {
        mHome = launch(HomeActivity.class);
        // A one-element array, so the anonymous listener can increment a counter captured from
        // this method.
        int[] backs = {0};
        ConfirmDialog dialog = ConfirmDialog.newInstance(false, true, new OnConfirmClickListener() {
            @Override
            public void onClick(boolean sure) {
            }

            @Override
            public boolean onBack() {
                backs[0]++;
                return super.onBack();
            }
        });
        dialog.show(mHome.getSupportFragmentManager(), "back");
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        // Both halves of one back press are sent. A count of 1 then shows the listener is asked
        // once per press and not once per key event.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> true);
        assertEquals(1, backs[0]);
        // The listener left the key to the dialog, which closes as usual.
        assertNull(mHome.getSupportFragmentManager().findFragmentByTag("back"));
    }

    // ------------------------------------------------------------------ helpers

    /** The seeded attempt as the record list opens it (ResultRecordDialogFragment). */
    private ExamParamInfo seededAttempt() throws Exception {
        loginAsSeededUser();
        mHome = launch(HomeActivity.class);
        // Takes the first result record of exam 2003, fetched synchronously.
        ExamResultRecord record = new ExamManager().getExamResultRecord(2003).toBlocking().single().get(0);
        ExamParamInfo info = new ExamParamInfo();
        info.setStatus(record.getStatus());
        info.setExamId(record.getExamId());
        info.setResultId(record.getId());
        info.setType(1);
        info.setLoginClasz(UserLoginActivity.class);
        return info;
    }

    /** What ProblemManager.rebackExam sets up before it starts the page. */
    private ProblemContext reviewContext() throws Exception {
        ExamParamInfo info = seededAttempt();
        // These factories are static, so every call replaces the fetcher and title bar for
        // whatever engine screen starts next. They must be set before startExam or rebackExam
        // runs.
        FetcherFactory.setFetcher(new ExamDataFetcher(new ExamManager(), info));
        TitleBarFactory.setProblemTitleBar(new ExamAnalyseTitleBar(info));
        ProblemContext context = new ProblemContext();
        context.setShowStatus(ShowStatus.REBACK_PAGE);
        context.setProblemShowType(ProblemShowType.ERROR_ANALYSE_TYPE);
        return context;
    }

    /** Follows the ProblemActivity just started until its pager has pages; their count. */
    private int pagesOfTheStartedPage() {
        // follow, from the test base, yields the ProblemActivity that home has started.
        ProblemActivity problem = follow(mHome, ProblemActivity.class);
        ViewPager pager = problem.findViewById(R.id.pbm_vp_problem_body);
        // The pager gets its adapter only once the quiz is prepared, hence the poll before
        // counting pages.
        waitFor(() -> pager.getAdapter() != null);
        return pager.getAdapter().getCount();
    }

    /** Opens the review of the seeded attempt and switches it to all four questions. */
    private ProblemActivity openAllAnalysis() throws Exception {
        ExamParamInfo info = seededAttempt();
        ProblemManager.rebackExam(mHome, info);
        ProblemActivity review = follow(mHome, ProblemActivity.class);
        ViewPager pager = review.findViewById(R.id.pbm_vp_problem_body);
        // The review first opens in its default mode. Its first page must exist before
        // tv_all_analyse is clicked.
        waitFor(() -> pager.getAdapter() != null && page(review, 0) != null);
        review.findViewById(R.id.tv_all_analyse).performClick();
        // After the switch it waits for all four pages and for the first page's body list to be on
        // screen.
        waitFor(() -> pager.getAdapter().getCount() == 4 && page(review, 0) != null
                && page(review, 0).getView().findViewById(R.id.pbm_lv_paper_body).isShown());
        return review;
    }

    private static QuizBodyFragment page(ProblemActivity problem, int position) {
        // Matches by the "index" argument and requires a live view. A page whose view has been
        // destroyed is skipped, and null comes back until the page is built again.
        for (Fragment f : problem.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuizBodyFragment && f.getArguments().getInt("index") == position && f.getView() != null) {
                return (QuizBodyFragment) f;
            }
        }
        return null;
    }

    /** Swipes to the page and waits for its question. */
    private static void turnTo(ProblemActivity problem, int position) {
        ((ViewPager) problem.findViewById(R.id.pbm_vp_problem_body)).setCurrentItem(position);
        // Both parts are checked: the page at the position exists, and its question list is
        // displayed.
        waitFor(() -> page(problem, position) != null
                && page(problem, position).getView().findViewById(R.id.pbm_lv_paper_body).isShown());
    }
}
