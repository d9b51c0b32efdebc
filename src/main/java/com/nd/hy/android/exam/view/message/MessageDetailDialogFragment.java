/*
 * Shows a single message in a dialog. newInstance stores the message in the argument bundle under
 * "message", and the @Restore field reads it back under the same key. afterCreate then fills the
 * header, title, date and body from it. The mTablet flag from the base class picks the layout, the
 * header style and the window size. Phones get a full-screen transparent window that ignores
 * outside touches, and tablets get a fixed-ratio window with a rounded background.
 * onActivityCreated applies the window size once the dialog exists.
 */
package com.nd.hy.android.exam.view.message;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.MessageWrapper;
import com.nd.hy.android.exam.data.utils.DateUtil;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;
import com.nd.hy.android.exam.view.utils.StringUtil;
import com.nd.hy.android.exam.view.widget.CustomSimpleHeader;

/**
 * 消息详情
 */
public class MessageDetailDialogFragment extends BaseDialogFragment {

    public static final String TAG = MessageDetailDialogFragment.class.getSimpleName();

    /**
     * The key must match the one used in newInstance, or the field stays null and init fills
     * nothing.
     */
    @Restore("message")
    MessageWrapper.Message mMessage;

    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.rl_header)
    CustomSimpleHeader mRlHeader;

    @Override
    protected int getLayoutId() {
        return mTablet ? R.layout.dialog_message_detail_pad : R.layout.dialog_message_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Only the phone variant blocks dismissal by touching outside; tablets keep the dialog
        // default.
        if (!mTablet) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        // With a null message the header is never bound and the text views keep whatever the
        // layout declares.
        if (mMessage != null) {
            initToolbar();
            mTvTitle.setText(StringUtil.clean(mMessage.getTittle()));
            // The check uses the cleaned text, so a title that StringUtil.clean reduces to empty
            // counts as missing. The title is then hidden and the body's top margin set to 0, so
            // the body moves up into the gap. The cast needs the body's layout params to be
            // MarginLayoutParams.
            if(TextUtils.isEmpty(mTvTitle.getText().toString()))
            {
                mTvTitle.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mTvContent.getLayoutParams();
                params.topMargin = 0;
                mTvContent.setLayoutParams(params);
            }
            mTvCreateTime.setText(DateUtil.formatOne(mMessage.getCreateTime()));
            mTvContent.setText(StringUtil.clean(mMessage.getContent()));
        }
    }

    private void initToolbar() {
        // Both branches close the dialog from the left header view. The tablet passes icon 0 with
        // the "close" text, while the phone passes the back icon with empty text.
        if (mTablet) {
            mRlHeader.setCenterText(R.string.message_detail);
            mRlHeader.bindLeftView(0, getString(R.string.close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mRlHeader.setCenterText(R.string.message_detail);
            mRlHeader.bindLeftView(R.drawable.ic_header_back, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    public static MessageDetailDialogFragment newInstance(MessageWrapper.Message message) {
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        MessageDetailDialogFragment fragment = new MessageDetailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }



    public void setWindowSize() {
        if (mTablet) {
            setTabletDialogSize();
        } else {
            setPhoneDialogSize();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the superclass call so the dialog and its window are in place before
        // setLayout.
        setWindowSize();
    }

    public void setPhoneDialogSize() {
        Dialog dialog = this.getDialog();
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background show across the
        // full-screen window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    public void setTabletDialogSize() {
        DisplayMetrics display = new DisplayMetrics();
        try {
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();
            window.getWindowManager().getDefaultDisplay().getMetrics(display);
            // The window height is a fixed fraction of the screen height, and the width is the
            // height divided by 1.2. For a 1600 px high screen: height = (int)(0.7826564 × 1600) =
            // 1252 and width = (int)(1252 / 1.2) = 1043.
            mRootView.setBackgroundResource(R.drawable.bg_radius_corner_dialog);
            int screenH = display.heightPixels;
            int height = (int) (0.7826564f * screenH);
            int width = (int) (height / 1.2f);
            window.setLayout(width, height);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
