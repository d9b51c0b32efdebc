/*
 * Binds the message list fragment's view fields to views found under the given source by resource
 * id, and clears them again. inject looks up each required view through the ButterKnife finder and
 * casts it to the field's declared type. reset sets the same eleven fields back to null so the
 * fragment no longer holds the views.
 */
package com.nd.hy.android.exam.view.message.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.view.widget.CustomSimpleHeader;
import com.nd.hy.android.exam.view.widget.SwipeRefreshLayoutPlus;

public class AbsMessageListFragment$$ViewInjector {
  /**
   * Each lookup is required, so an id missing from the layout fails the injection. The quoted
   * string names the field in that failure. Each cast must match the widget type declared in the
   * layout, or injection fails with a cast error.
   */
  public static void inject(ButterKnife.Finder finder, final AbsMessageListFragment target, Object source) {
      View view;
    view = finder.findRequiredView(source, R.id.rcv_message, "field 'mRcvMessage'");
    target.mRcvMessage = (RecyclerView) view;
    
    view = finder.findRequiredView(source, R.id.srlp_message, "field 'mSrlpMessage'");
    target.mSrlpMessage = (SwipeRefreshLayoutPlus) view;
    
    view = finder.findRequiredView(source, R.id.srlp_state, "field 'mSrlpSate'");
    target.mSrlpSate = (SwipeRefreshLayoutPlus) view;
    
    view = finder.findRequiredView(source, R.id.rl_loading_fail, "field 'mRlLoadingFail'");
    target.mRlLoadingFail = (LinearLayout) view;
    
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'");
    target.mIvEmpty = (ImageView) view;
    
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = (LinearLayout) view;
    
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = (CircularProgressBar) view;
    
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'");
    target.mTvLoading = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (RelativeLayout) view;
    
    view = finder.findRequiredView(source, R.id.rl_header, "field 'mRlHeader'");
    target.mRlHeader = (CustomSimpleHeader) view;
    
  }

  /**
   * Clears exactly the fields inject assigned. A field added to inject must also be nulled here,
   * or its view stays referenced.
   */
  public static void reset(AbsMessageListFragment target) {
    target.mRcvMessage = null;
    target.mSrlpMessage = null;
    target.mSrlpSate = null;
    target.mRlLoadingFail = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mLlEmpty = null;
    target.mPbLoading = null;
    target.mTvLoading = null;
    target.mRlLoading = null;
    target.mRlHeader = null;
  }
}
