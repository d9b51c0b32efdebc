/*
 * A dialog offering take photo, pick from album or cancel. A choice is broadcast over the EventBus
 * as TACK_PHOTO or PICK_ALBUM, and the dialog then dismisses itself. afterCreate first places the
 * window: anchored full width at the bottom on phones, or at a caller-given position on tablets.
 * On M and later it then replaces the two buttons' listeners with permission-gated click streams.
 * newInstance puts the position array in the arguments, and mPosition is restored from them under
 * the same key.
 */
package com.nd.hy.android.exam.view.more;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;

public class PhotoCaptureDialogFragment extends BaseDialogFragment {
    public static final String TAG = PhotoCaptureDialogFragment.class.getName();

    /**
     * Index 0 is used as the available width and index 1 as the vertical offset; when null, a
     * tablet dialog keeps its default placement.
     */
    @Restore(BundleKey.PHOTO_CAPTURE_POSITION_ARRAY) private int[] mPosition;
    @InjectView(R.id.tv_take_photo) TextView mTvTakePhoto;
    @InjectView(R.id.tv_from_album) TextView mTvFromAlbum;



    /**
     * position may be null, and it is read only on tablets.
     */
    public static DialogFragment newInstance(int[] position) {
        DialogFragment dialogFragment = new PhotoCaptureDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray(BundleKey.PHOTO_CAPTURE_POSITION_ARRAY, position);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        // mTablet comes from the base class and picks between the pad and phone layouts.
        return mTablet ? R.layout.dialog_photo_capture_pad : R.layout.dialog_photo_capture;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setAttributes();
        // From M on, these two buttons post their events only after the runtime permission is
        // granted. A view holds one click listener, so subscribing here replaces the ButterKnife
        // one; the subscribers dismiss the dialog as handleClick does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            initCameraPermission();
            initStoragePermission();
        }


    }

    /**
     * Every click on take photo triggers a CAMERA request; the callback posts the event if granted
     * or shows the denial message, and dismisses in both cases.
     */
    private void initCameraPermission(){
        Observable<?> trigger = RxView.clicks(mTvTakePhoto);
        RxPermissions.getInstance(getActivity())
                .request(trigger
                        ,Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if(granted){
                        EventBus.postEvent(Events.TACK_PHOTO);
                    } else{
                        showMessage(R.string.permission_camera_denied);
                    }
                    dismiss();
                });


    }

    /**
     * Same flow as the camera button, gated on READ_EXTERNAL_STORAGE and posting PICK_ALBUM.
     */
    private void initStoragePermission(){
        Observable<?> trigger = RxView.clicks(mTvFromAlbum);
        RxPermissions.getInstance(getActivity())
                .request(trigger
                        ,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if(granted){
                        EventBus.postEvent(Events.PICK_ALBUM);
                    } else {
                        showMessage(R.string.permission_read_storage_denied);
                    }
                    dismiss();
                });


    }

    @Override
    protected int getAnimStyle() {
        // Tablets open with no animation, while phones slide in from the bottom.
        return  mTablet ? R.style.DialogWindowNoAnim : R.style.DialogAnimFromBottom;
    }

    @Override
    public int getExitAnimStyle() {
        return R.style.DialogWindowAnimExitBottom;
    }

    @OnClick({R.id.tv_take_photo, R.id.tv_from_album, R.id.tv_cancel})
    @Optional
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                EventBus.postEvent(Events.TACK_PHOTO);
                break;
            case R.id.tv_from_album:
                EventBus.postEvent(Events.PICK_ALBUM);
                break;
            default:
                break;
        }
        dismiss();
    }


    /**
     * Runs from afterCreate, after the dialog and its window exist, since it reads and writes the
     * window attributes.
     */
    private void setAttributes() {
        if (mTablet) {
            if(mPosition != null) {
                WindowManager.LayoutParams params = getDialog().getWindow()
                            .getAttributes();
                int margin = getResources().getDimensionPixelSize(R.dimen.plugin_common_10dp);
                params.x = margin;
                // Example: if margin resolves to 20 px and mPosition is {800, 300}, then x = 20, y
                // = 320 and width = 760, an inset of one margin on each side.
                params.y = mPosition[1] + margin;
                params.width = mPosition[0] - 2 * margin;
                // LEFT|TOP gravity makes x and y offsets from the window's top-left corner.
                getDialog().getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
                getDialog().getWindow().setAttributes(params);
            }
        } else {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // On phones the dialog spans the full width and is pinned to the bottom edge.
            getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            getDialog().getWindow().setAttributes(params);
        }
    }
}
