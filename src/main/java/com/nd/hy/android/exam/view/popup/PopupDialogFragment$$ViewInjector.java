package com.nd.hy.android.exam.view.popup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;

/**
 * Binds the @InjectView fields of PopupDialogFragment.
 */
@SuppressWarnings("all")
public class PopupDialogFragment$$ViewInjector
{
    /**
     * Bind annotated fields finder.
     *
     * @param finder The view finder
     * @param target The target class instance.
     * @param source Source where the view tree is found
     */
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.popup.PopupDialogFragment target, Object source)
    {
        View view;

        // Every lookup is required. If the layout lacks one of these ids, injection fails here
        // instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView)view;

        view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvContent = (TextView)view;

        view = finder.findRequiredView(source, R.id.tv_single_confirm, "field 'mTvSingleConfirm'");
        target.mTvSingleConfirm = (TextView)view;

        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
        target.mTvCancel = (TextView)view;

        view = finder.findRequiredView(source, R.id.view_divider_line, "field 'mViewDividerLine'");
        // The divider is declared as a plain View, so no cast is needed.
        target.mViewDividerLine = view;

        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm'");
        target.mTvConfirm = (TextView)view;

        view = finder.findRequiredView(source, R.id.ll_dialog_button, "field 'mLlDialogButton'");
        target.mLlDialogButton = (LinearLayout)view;
    }

    /**
     * Unbinds views that are bound to the View class.
     * @param target Target View object
     */
    public static void reset(com.nd.hy.android.exam.view.popup.PopupDialogFragment target)
    {
        // Clears every bound view, so these fields are valid only between inject and reset. Code
        // running after reset must not touch them until inject runs again.
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvSingleConfirm = null;
        target.mTvCancel = null;
        target.mViewDividerLine = null;
        target.mTvConfirm = null;
        target.mLlDialogButton = null;

    }
}
