/*
 * Shows a confirm dialog with an optional title and an optional cancel button. newInstance stores
 * both flags, and optionally the listener, in the fragment's arguments, and @Restore reads them
 * back. Title and content strings are plain fields, so setTitle and setContent must be called
 * before afterCreate to take effect. A click on either button reports to the listener whether
 * "sure" was pressed, then dismisses. The back key's effect depends on the cancel flag and on
 * whether a listener is set.
 */
package com.nd.hy.android.problem.patterns.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.view.constants.BundleKey;

public class ConfirmDialog extends BaseDialogFragment
    implements View.OnClickListener,DialogInterface.OnKeyListener
{
    @Restore(BundleKey.KEY_CONFIRM_HASTITLE)
    private boolean hasTitle;

    @Restore(BundleKey.KEY_CONFIRM_HASCANCEL)
    private boolean hasCancel;

    /**
     * The same field can be replaced later by setOnConfirmClickListener.
     */
    @Restore(BundleKey.KEY_PROBLEM_DIALOG_LISTENER)
    private OnConfirmClickListener mOnConfirmClickListener;

    /**
     * These strings are not written to the arguments, so they stay in memory only.
     */
    private String contentString;

    private String titleString;

    private TextView tvCancel;

    private TextView tvSure;

    private TextView tvContent;

    private TextView tvTitle;

    public static ConfirmDialog newInstance(boolean hasTitle,boolean hasCancel)
    {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BundleKey.KEY_CONFIRM_HASTITLE,hasTitle);
        bundle.putBoolean(BundleKey.KEY_CONFIRM_HASCANCEL,hasCancel);
        confirmDialog.setArguments(bundle);
        return confirmDialog;
    }

    public static ConfirmDialog newInstance(boolean hasTitle,boolean hasCancel,OnConfirmClickListener onConfirmClickListener)
    {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BundleKey.KEY_CONFIRM_HASTITLE,hasTitle);
        bundle.putBoolean(BundleKey.KEY_CONFIRM_HASCANCEL,hasCancel);
        // putParcelable needs the listener to be Parcelable.
        bundle.putParcelable(BundleKey.KEY_PROBLEM_DIALOG_LISTENER,onConfirmClickListener);
        confirmDialog.setArguments(bundle);
        return confirmDialog;
    }


    public void setTitle(String title)
    {
        this.titleString = title;
    }

    public void setContent(String content)
    {
        this.contentString = content;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pbm_dialog_confirm;
    }

    @Override
    protected void afterCreate(Bundle bundle)
    {
        tvTitle = (TextView) mRootView.findViewById(R.id.pbm_confirm_title);
        tvContent = (TextView) mRootView.findViewById(R.id.pbm_confirm_content);
        tvCancel = (TextView) mRootView.findViewById(R.id.pbm_confirm_cancle);
        tvSure = (TextView) mRootView.findViewById(R.id.pbm_confirm_sure);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        getDialog().setOnKeyListener(this);
        // When a flag is false the view is GONE, so it takes no space in the layout.
        tvTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);

        // A null title or content leaves whatever text the layout already has.
        if (titleString!=null)
        {
            tvTitle.setText(titleString);
        }

        if (contentString!=null)
        {
            tvContent.setText(contentString);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The width comes from a dimension resource and the height wraps the content, so the
        // dialog has a fixed width on every device.
        getDialog().getWindow().setLayout(
                AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.pbm_confirm_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        // A touch outside the dialog does not close it; only the buttons or the back key can.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (mOnConfirmClickListener!=null)
        {
            // Only the "sure" view gives true; the cancel view, or any other view using this
            // listener, gives false.
            mOnConfirmClickListener.onClick(vid == R.id.pbm_confirm_sure);
        }
        // The dialog closes after any click, whether or not a listener is set.
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // With a cancel button and a listener, the listener decides, once per press: it is asked on
        // key down, and key up goes on to the default handling, which closes the dialog only if
        // the listener left key down to it. Without a cancel button, back is swallowed so the
        // dialog stays open; with cancel but no listener, default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 有取消按钮时由监听处理返回键
            if (hasCancel && mOnConfirmClickListener!=null)
            {
                return event.getAction() == KeyEvent.ACTION_DOWN && mOnConfirmClickListener.onBack();
            } else if (!hasCancel)
            {
                // 不进行dismiss
                return true;
            } else {
                return false;
            }
        }

        // Keys other than back always go to default handling.
        return false;
    }

    /**
     * Replaces any listener restored from the arguments.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }
}
