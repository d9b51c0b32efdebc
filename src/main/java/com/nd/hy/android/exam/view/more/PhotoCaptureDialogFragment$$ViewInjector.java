/*
 * Binds the photo-capture dialog's views and clicks. inject finds the two required text views by
 * id and stores them on the target. It then routes their clicks, and the click of the optional
 * cancel view, through debouncing listeners to handleClick. reset clears the two stored fields.
 */
package com.nd.hy.android.exam.view.more;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nd.hy.android.exam.R;

public class PhotoCaptureDialogFragment$$ViewInjector<T extends com.nd.hy.android.exam.view.more.PhotoCaptureDialogFragment>
{
	public PhotoCaptureDialogFragment$$ViewInjector() {
	}

	public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.exam.view.more.PhotoCaptureDialogFragment target, Object source) {
		View view;
		view = finder.findRequiredView
			(source, R.id.tv_take_photo, "field 'mTvTakePhoto'");
		target.mTvTakePhoto = (android.widget.TextView) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.handleClick(p0);
			}
		});
		view = finder.findRequiredView
			(source, R.id.tv_from_album, "field 'mTvFromAlbum'");
		target.mTvFromAlbum = (android.widget.TextView) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.handleClick(p0);
			}
		});
		// Cancel is looked up as optional, so a layout without it still binds; it gets a listener
		// but no field, which is why reset clears only two fields.
		view = finder.findOptionalView
			(source, R.id.tv_cancel);
		if (view != null) {
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.handleClick(p0);
				}
			});
		}
	}

	/**
	 * Only the field references are cleared; listeners already set stay on the views.
	 */
	public static void reset(com.nd.hy.android.exam.view.more.PhotoCaptureDialogFragment target) {
		target.mTvTakePhoto = null;
		target.mTvFromAlbum = null;
	}
}
