/*
 * Supplies the loading placeholder by inflating the loading layout with no parent. It keeps no
 * state, and both createView overloads return a new view and ignore any RequestAgain.
 */
package com.nd.hy.android.problem.extras.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.base.ProblemViewHelper;
import com.nd.hy.android.problem.extras.view.base.RequestAgain;

/**
 * 加载过程在界面显示效果
 */
public class ProblemLoadingView implements ProblemViewHelper {

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pbm_view_loading, null);
    }

    @Override
    public View createView(Context context, RequestAgain requestAgain) {
        return createView(context);
    }
}
