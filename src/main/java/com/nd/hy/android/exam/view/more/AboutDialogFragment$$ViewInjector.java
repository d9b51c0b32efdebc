/*
 * Binds the about dialog's views to its fields and clears them again. inject looks up each
 * required view by resource id in the source and casts it into the matching field of the target.
 * reset sets all seven of those fields back to null.
 */
package com.nd.hy.android.exam.view.more;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.exam.R;

public class AboutDialogFragment$$ViewInjector {

  /**
   * findRequiredView fails when an id is absent, and the quoted description names the field that
   * could not be bound. Each cast assumes the layout declares that id with the matching view type.
   */
  public static void inject(final ButterKnife.Finder finder, final AboutDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_header, "field 'mShHeader'");
    target.mShHeader = (SimpleHeader)view ;
    view = finder.findRequiredView(source, R.id.tv_version_code, "field 'mTvVersionCode'");
    target.mTvVersionCode = (TextView)view ;
    view = finder.findRequiredView(source, R.id.tv_app_describe, "field 'mTvAppDescribe'");
    target.mTvAppDescribe = (TextView)view ;
    view = finder.findRequiredView(source, R.id.tv_custom_qq, "field 'mTvCustomQQ'");
    target.mTvCustomQQ = (TextView)view ;
    view = finder.findRequiredView(source, R.id.tv_feedback_qq, "field 'mTvFeedbackQQ'");
    target.mTvFeedbackQQ = (TextView)view ;
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'mTvCompanyName'");
    target.mTvCompanyName = (TextView)view ;
    view = finder.findRequiredView(source, R.id.tv_company_web, "field 'mTvCompanyWeb'");
    target.mTvCompanyWeb = (TextView)view ;
  }

  /**
   * Touches only the field references, so after it the target no longer points at the old views.
   */
  public static void reset(AboutDialogFragment target) {
    target.mShHeader = null;
    target.mTvVersionCode = null;
    target.mTvAppDescribe = null;
    target.mTvCustomQQ = null;
    target.mTvFeedbackQQ = null;
    target.mTvCompanyName = null;
    target.mTvCompanyWeb = null;
  }
}
