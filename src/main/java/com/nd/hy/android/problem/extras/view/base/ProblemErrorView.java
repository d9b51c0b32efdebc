/*
 * Contract for a view that renders a problem exception to the user.
 */
package com.nd.hy.android.problem.extras.view.base;

import com.nd.hy.android.problem.core.exception.ProblemBaseException;

public interface ProblemErrorView extends ProblemViewHelper {
    void show(ProblemBaseException e);
}
