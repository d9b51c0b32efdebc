/*
 * Launches ProblemActivity with the pattern type, and optionally the problem context, as
 * serializable bundle extras. Both entry points send TYPE_DO_EXAM, which is the only type
 * DramaFactory accepts. The activity reads the extras back under the BundleKey keys.
 */
package com.nd.hy.android.problem.patterns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.problem.core.model.ProblemContext;
import com.nd.hy.android.problem.patterns.view.ProblemActivity;
import com.nd.hy.android.problem.patterns.view.constants.BundleKey;

public class PatternFactory {

    public static void startExam(Context context, ProblemContext problemContext) {
        Intent intent = new Intent(context, ProblemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleKey.KEY_TYPE, PatternType.TYPE_DO_EXAM);
        // A null context is left out of the bundle, so the activity finds no KEY_CONTEXT extra at
        // all. DramaFactory rejects a null context, so the activity must handle the missing extra
        // or the launch fails there.
        if (problemContext != null) {
            bundle.putSerializable(BundleKey.KEY_CONTEXT, problemContext);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as startExam: a review runs under the exam director too (DramaFactory has none for
     * TYPE_REBACK_EXAM). The context's REBACK_PAGE status is what makes it a review.
     */
    public static void rebackExam(Context context, ProblemContext problemContext) {
        Intent intent = new Intent(context, ProblemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BundleKey.KEY_TYPE, PatternType.TYPE_DO_EXAM);
        if (problemContext != null) {
            bundle.putSerializable(BundleKey.KEY_CONTEXT, problemContext);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
