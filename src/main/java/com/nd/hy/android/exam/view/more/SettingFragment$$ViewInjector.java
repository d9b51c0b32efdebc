/*
 * Binds the settings screen's views. inject finds seven views by id and assigns them to the
 * target's fields. Four clickable views get debouncing listeners that all call handleClick, which
 * dispatches on the view id: about, logout, clear cache and check update. The quoted description
 * names the field or method, for the failure when a required view is missing. reset nulls the
 * seven fields.
 */
package com.nd.hy.android.exam.view.more;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.exam.R;

public class SettingFragment$$ViewInjector<T extends com.nd.hy.android.exam.view.more.SettingFragment>
{
	public SettingFragment$$ViewInjector() {
	}

	public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.more.SettingFragment target, Object source) {
		View view;
		view = finder.findRequiredView
			(source, R.id.sh_header, "field 'mShHeader'");
		target.mShHeader = (com.nd.hy.android.commons.ui.SimpleHeader) view;
		view = finder.findRequiredView
			(source, R.id.tv_cache_size, "field 'mTvCacheSize'");
		target.mTvCacheSize = (android.widget.TextView) view;
		view = finder.findRequiredView
			(source, R.id.tv_check_update_tip, "field 'mTvCheckUpdate'");
		target.mTvCheckUpdate = (android.widget.TextView) view;
		view = finder.findRequiredView
			(source, R.id.pb_update, "field 'mPbUpdate'");
		target.mPbUpdate = (com.nd.hy.android.commons.ui.CircularProgressBar) view;
		// The about button is both stored in a field and wired to handleClick.
		view = finder.findRequiredView
			(source, R.id.btn_about, "field 'mBtnAbout' and method 'handleClick'");
		target.mBtnAbout = (android.widget.Button) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.handleClick(p0);
			}
		});
		view = finder.findRequiredView
			(source, R.id.rl_about, "field 'mRlAbout'");
		target.mRlAbout = (android.widget.RelativeLayout) view;
		view = finder.findRequiredView
			(source, R.id.tv_logout, "field 'mTvLogout' and method 'handleClick'");
		target.mTvLogout = (android.widget.TextView) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.handleClick(p0);
			}
		});
		// Clear cache and check update are bound for clicks only, so no field is assigned for
		// them.
		view = finder.findRequiredView
			(source, R.id.btn_clear_cache, "method 'handleClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.handleClick(p0);
			}
		});
		view = finder.findRequiredView
			(source, R.id.btn_check_update, "method 'handleClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.handleClick(p0);
			}
		});
	}

	/**
	 * Only fields are cleared; the click listeners stay attached to their views.
	 */
	public static void reset(com.nd.hy.android.exam.view.more.SettingFragment target) {
		target.mShHeader = null;
		target.mTvCacheSize = null;
		target.mTvCheckUpdate = null;
		target.mPbUpdate = null;
		target.mBtnAbout = null;
		target.mRlAbout = null;
		target.mTvLogout = null;
	}
}
