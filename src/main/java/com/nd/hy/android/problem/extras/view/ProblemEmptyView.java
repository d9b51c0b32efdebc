/*
 * Inflates the empty-data layout and fills its content text with the all-quiz-right message and
 * its icon. The RequestAgain argument is ignored, so this view offers no retry on click.
 */
package com.nd.hy.android.problem.extras.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.base.ProblemViewHelper;
import com.nd.hy.android.problem.extras.view.base.RequestAgain;

/**
 * 空数据在界面显示效果
 */
public class ProblemEmptyView implements ProblemViewHelper {

    TextView mTvContent;

    @Override
    public View createView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.pbm_view_empty, null);
        initView(view);
        return view;
    }

    @Override
    public View createView(Context context, RequestAgain requestAgain) {
        return createView(context);
    }

    private void initView(View v) {
        this.mTvContent = (TextView) v.findViewById(R.id.tv_content);
        // If the layout has no tv_content view, mTvContent is null and this line throws a
        // NullPointerException.
        this.mTvContent.setText(R.string.pbm_all_quiz_right);
        this.mTvContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pbm_ic_all_quiz_right, 0, 0);
    }
}
