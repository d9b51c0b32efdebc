/*
 * Shows a loading dialog with content text and a progress bar that can be hidden. setContent and
 * setProgressBar only store values, which afterCreate applies once the view exists. Clicks on the
 * root view go to an optional listener, and the dialog itself never dismisses on a click. Size,
 * centering and the ban on closing by an outside touch match the confirm dialog.
 */
package com.nd.hy.android.problem.patterns.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.patterns.R;

public class LoadingDialog extends BaseDialogFragment
    implements  View.OnClickListener
{

    private ProgressBar mProgressBar;

    private String mContent;

    /**
     * This defaults to false, so the progress bar stays hidden unless setProgressBar(true) is
     * called before the view is created.
     */
    private boolean mProgressShowed;

    private TextView mTvContent;

    private View.OnClickListener mClickListener;

    public static LoadingDialog newInstance()
    {
        return new LoadingDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pbm_dialog_loading;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.pbm_pb_loading);
        mTvContent = (TextView) mRootView.findViewById(R.id.pbm_tv_loading);
        // The whole dialog area is clickable, and each click goes to mClickListener.
        mRootView.setOnClickListener(this);
        if (mContent!=null)
        {
            mTvContent.setText(mContent);
        }
        mProgressBar.setVisibility(mProgressShowed?View.VISIBLE:View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(
                AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.pbm_confirm_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (mClickListener!= null){
            mClickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener clickListener)
    {
        mClickListener = clickListener;
    }

    /**
     * These getters return null until afterCreate has run.
     */
    public ProgressBar getProgressBar()
    {
        return mProgressBar;
    }

    public TextView getTvContent() {
        return mTvContent;
    }

    /**
     * Once the view exists, calling this has no visible effect; change the text through
     * getTvContent instead.
     */
    public void setContent(String content)
    {
        mContent = content;
    }

    /**
     * Like setContent, this takes effect only if called before afterCreate.
     */
    public void setProgressBar(boolean showed)
    {
        mProgressShowed =showed;
    }

}
