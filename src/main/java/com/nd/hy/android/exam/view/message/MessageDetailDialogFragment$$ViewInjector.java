/*
 * Binds the four views of the message detail layout to the fragment's fields by resource id.
 * findRequiredView reports the quoted field name when an id is absent, so the phone and pad detail
 * layouts must both contain all four ids.
 */
package com.nd.hy.android.exam.view.message;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.CustomSimpleHeader;

public class MessageDetailDialogFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.message.MessageDetailDialogFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_header, "field 'mRlHeader'");
        target.mRlHeader = (CustomSimpleHeader)view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
        target.mTvCreateTime = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvContent = (TextView)view;
    }

    /**
     * Sets every bound field back to null so the fragment no longer holds these views; inject must
     * run again before the fields are used.
     */
    public static void reset(com.nd.hy.android.exam.view.message.MessageDetailDialogFragment target) {
        target.mRlHeader = null;
        target.mTvTitle = null;
        target.mTvCreateTime = null;
        target.mTvContent = null;
    }
}
