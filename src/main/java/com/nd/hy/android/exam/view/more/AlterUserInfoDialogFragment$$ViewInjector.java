/*
 * Binds the user info dialog's views to its fields and wires its submit button. inject finds each
 * required view by id in the source and casts it into the target's field. For the submit view it
 * also installs a click listener that forwards to the target's handleClick. reset nulls all seven
 * fields.
 */
package com.nd.hy.android.exam.view.more;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.exam.R;

public class AlterUserInfoDialogFragment$$ViewInjector {

  public static void inject(final ButterKnife.Finder finder, final AlterUserInfoDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_header, "field 'mShHeader'");
    target.mShHeader = (SimpleHeader)view ;
    view = finder.findRequiredView(source, R.id.cet_id_card, "field 'mCetIdCard'");
    target.mCetIdCard = (CustomEditText)view ;
    view = finder.findRequiredView(source, R.id.cet_user_name, "field 'mCetUserName'");
    target.mCetUserName = (CustomEditText)view ;
    view = finder.findRequiredView(source, R.id.cet_phone, "field 'mCetPhone'");
    target.mCetPhone = (CustomEditText)view ;
    view = finder.findRequiredView(source, R.id.cet_email, "field 'mCetEmail'");
    target.mCetEmail = (CustomEditText)view ;
    // This lookup's description names both the field and the click method, because a failure here
    // breaks both bindings.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'handleClick'");
    target.mTvSubmit = (TextView)view ;
    // DebouncingOnClickListener filters clicks that arrive in quick succession, and only then
    // calls doClick, which passes the view on to handleClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View view) {
        target.handleClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = (CircularProgressBar)view ;
  }

  /**
   * Clears only the field references; the click listener set during inject stays attached to the
   * submit view itself.
   */
  public static void reset(AlterUserInfoDialogFragment target) {
    target.mShHeader = null;
    target.mCetIdCard = null;
    target.mCetUserName = null;
    target.mCetPhone = null;
    target.mCetEmail = null;
    target.mTvSubmit = null;
    target.mPbLoading = null;
  }
}
