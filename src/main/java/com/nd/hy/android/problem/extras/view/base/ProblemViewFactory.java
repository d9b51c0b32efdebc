/*
 * Holds one process-wide instance each for the empty, error and loading views, all in static
 * fields. Each getter lazily creates a built-in default on first call and returns the same object
 * afterwards. Calling a setter replaces the shared instance for every later caller. Setting null
 * makes the next get build a fresh default. None of the access is synchronized, so two threads
 * racing the first get can each build their own default.
 */
package com.nd.hy.android.problem.extras.view.base;

import com.nd.hy.android.problem.extras.view.ProblemDataErrorView;
import com.nd.hy.android.problem.extras.view.ProblemEmptyView;
import com.nd.hy.android.problem.extras.view.ProblemLoadingView;

public class ProblemViewFactory {

    private static ProblemViewHelper sEmptyDataView;

    public static ProblemViewHelper getEmptyDataView() {
        if (sEmptyDataView == null) {
            sEmptyDataView = new ProblemEmptyView();
        }
        return sEmptyDataView;
    }

    public static void setEmptyDataView(ProblemViewHelper emptyDataView) {
        sEmptyDataView = emptyDataView;
    }

    /**
     * Typed as ProblemErrorView rather than ProblemViewHelper, so callers can also pass the
     * exception to show.
     */
    private static ProblemErrorView sErrorHintView;

    public static ProblemErrorView getErrorHintView() {
        if (sErrorHintView == null) {
            sErrorHintView = new ProblemDataErrorView();
        }
        return sErrorHintView;
    }

    public static void setErrorHintView(ProblemErrorView errorHintView) {
        sErrorHintView = errorHintView;
    }

    private static ProblemViewHelper sLoadDataView;

    public static ProblemViewHelper getLoadDataView() {
        if (sLoadDataView == null) {
            sLoadDataView = new ProblemLoadingView();
        }
        return sLoadDataView;
    }

    public static void setLoadDataView(ProblemViewHelper loadDataView) {
        sLoadDataView = loadDataView;
    }
}
