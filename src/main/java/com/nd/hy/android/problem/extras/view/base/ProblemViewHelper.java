/*
 * Builds a view from a context, optionally with a retry callback.
 */
package com.nd.hy.android.problem.extras.view.base;

import android.content.Context;
import android.view.View;

public interface ProblemViewHelper {
    View createView(Context context);

    View createView(Context context, RequestAgain requestAgain);
}
