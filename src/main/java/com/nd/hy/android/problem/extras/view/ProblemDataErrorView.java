/*
 * Inflates the data-error layout and shows an error icon above its main text, with the message
 * chosen from the exception code. A click on the root view, the main text or the sub text calls
 * back the RequestAgain given to the two-argument createView, so the whole error screen acts as a
 * retry button. show only works after createView, because the text views exist only once the
 * layout is inflated.
 */
package com.nd.hy.android.problem.extras.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.core.exception.ProblemBaseException;
import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.base.ProblemErrorView;
import com.nd.hy.android.problem.extras.view.base.RequestAgain;

/**
 * 错误提示在界面显示效果
 */
public class ProblemDataErrorView implements ProblemErrorView, View.OnClickListener {

    TextView mTvContent;
    TextView mTvSub;

    RequestAgain mRequestAgain;

    @Override
    public View createView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.pbm_view_data_error, null);
        this.mTvContent = (TextView) view.findViewById(R.id.tv_content);
        this.mTvSub = (TextView) view.findViewById(R.id.tv_sub_content);
        view.setOnClickListener(this);
        this.mTvContent.setOnClickListener(this);
        this.mTvSub.setOnClickListener(this);
        return view;
    }

    @Override
    public View createView(Context context, RequestAgain requestAgain) {
        this.mRequestAgain = requestAgain;
        return createView(context);
    }

    @Override
    public void show(ProblemBaseException e) {
        // Before createView has run there are no views to update, so the call is ignored.
        if (this.mTvContent == null || this.mTvSub == null) {
            return;
        }
        // "1": data error, "2": network error
        switch (e.getCode()) {
            case ProblemBaseException.CODE_PROBLEM_ERROR:
                this.mTvContent.setText(R.string.pbm_data_error);
                break;
            case ProblemBaseException.CODE_NO_NETWORK:
                this.mTvContent.setText(R.string.pbm_network_error);
                break;
            // Any other code leaves the main text as it was, but the error icon below is still
            // set.
            default:
                break;
        }
        this.mTvContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pbm_ic_error, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Views built with the one-argument createView have no RequestAgain, so their clicks do
        // nothing.
        if (mRequestAgain != null) {
            mRequestAgain.requestAgain();
        }
    }
}
