/*
 * Shows the current user's name and avatar, with entry points to settings, feedback and avatar
 * editing. On creation it shows the cached profile, then the server copy once that arrives;
 * profile-change events refresh the same display. On tablets, settings and feedback open as child
 * fragments in a container with the chosen row highlighted, while phones open them in a
 * single-dialog host. A new avatar comes from a camera or album pick, then a 200×200 crop, then an
 * upload started in onStart, after which the cached profile and the avatar view are updated.
 */
package com.nd.hy.android.exam.view.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.data.model.UserInfo;
import com.nd.hy.android.exam.data.model.UserPhoto;
import com.nd.hy.android.exam.data.utils.AuthProvider;
import com.nd.hy.android.exam.data.utils.FastClickUtils;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.home.ModuleFragmentGenerator;
import com.nd.hy.android.exam.view.home.SingleDialogFragment;
import com.nd.hy.android.exam.view.utils.PhotoUtil;

import java.io.File;

import rx.functions.Action1;

/**
 * 更多中心页面
 */
public class MoreFragment extends BaseFragment {

    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @InjectView(R.id.iv_more_bg)
    View mViewMoreBg;
    @InjectView(R.id.btn_setting)
    View mViewSetting;

    @InjectView(R.id.rl_setting)
    View mViewSettingBg;
    @InjectView(R.id.rl_feedback)
    View mViewFeedbackBg;

    /**
     * Row highlighted on tablets; setPadSelectView keeps at most one row selected.
     */
    private View mViewSelected;
    /**
     * Cropped image waiting to be uploaded: set in onActivityResult and taken in onStart.
     */
    private Bitmap newPhoto;
    /**
     * Profile on display; null when neither the server nor the cache has one, and then avatar taps
     * do nothing.
     */
    private UserInfo mUserInfo;

    @Override
    protected int getLayoutId() {
        // Tablet layout; showFragment targets R.id.fl_container, which only the tablet path uses.
        return mTablet ? R.layout.fragment_more_pad : R.layout.fragment_more;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initUserData(null);
        // Nothing else fetches the profile: the server's copy is kept and shown.
        bind(getDataLayer().getUserService().getUserInfo(AuthProvider.INSTANCE.getUserId()))
                .subscribe(userInfo -> {
                    // The fetched profile is saved before it is shown, so later
                    // loadCurrentUserInfo calls, here and in FeedbackFragment, return it; on error
                    // the cached copy simply stays on screen.
                    userInfo.saveCurrentUserInfo();
                    initUserData(userInfo);
                }, throwable -> {
                });
    }

    private void initView() {
        if (mTablet) {
            // Simulated tap, so a tablet opens with the settings pane shown and its row selected;
            // it goes through handleClick and so also posts HIDE_SOFT_INPUT.
            mViewSetting.performClick();
        }
    }

    @ReceiveEvents(name = Events.USER_INFO_CHANGE)
    private void initUserData(UserInfo userInfo) {
        // A null argument falls back to the cached profile; the avatar URI is set only when the
        // profile has a photo, otherwise the current image stays.
        mUserInfo = userInfo;
        if (mUserInfo == null) {
            mUserInfo = UserInfo.loadCurrentUserInfo();
        }
        // 设置用户名和头像
        if (mUserInfo != null) {
            mTvName.setText(mUserInfo.getName());
            if (mUserInfo.getPhoto() != null) {
                mSdvAvatar.setImageURI(Uri.parse(mUserInfo.getPhoto()));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is handled here: a short toast shows when the first permission
            // was denied; other codes go to the superclass.
            case 123:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "CAMERA Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 按键事件
     *
     * @param v
     */
    @OnClick({R.id.sdv_avatar, R.id.btn_setting, R.id.btn_feedback})
    void handleClick(View v) {
        // Tablet taps post HIDE_SOFT_INPUT so an open feedback pane drops its keyboard; only phone
        // taps are checked against the fast-double-click guard.
        if (mTablet) {
            EventBus.postEvent(Events.HIDE_SOFT_INPUT);
        } else {
            if (FastClickUtils.isFastDoubleClick()) {
                return;
            }
        }
        switch (v.getId()) {
            case R.id.sdv_avatar:
                // Guests and users with no loaded profile cannot edit the avatar; a profile with
                // no ID card value gets the edit-profile dialog first instead of the photo dialog.
                if (AuthProvider.INSTANCE.isGuestMode()) {
                    return;
                }
                if (mUserInfo == null) {
                    return;
                }
                if (TextUtils.isEmpty(mUserInfo.getIdCard())) {
                    DialogUtils.safeShowDialogFragment(getFragmentManager(), () -> {
                                return AlterUserInfoDialogFragment.newInstance(mUserInfo);
                            }
                            , AlterUserInfoDialogFragment.TAG);
                } else {
                    // 提示上传用户头像对话框
                    showPhotoCaptureDialog();
                }
                break;
            case R.id.btn_setting:
                if (mTablet) {
                    // Settings uses index 1 and feedback index 2, the same index on the tablet
                    // child-pane path and the phone dialog-host path.
                    showFragment(R.id.fl_container, ModuleFragmentGenerator.getTargetFragment(1));
                    setPadSelectView(mViewSettingBg);
                } else {
                    SingleDialogFragment.start(getFragmentManager(), 1);
                }
                break;
            case R.id.btn_feedback:
                if (mTablet) {
                    showFragment(R.id.fl_container, ModuleFragmentGenerator.getTargetFragment(2));
                    setPadSelectView(mViewFeedbackBg);
                } else {
                    SingleDialogFragment.start(getFragmentManager(), 2);
                }
                break;
            default:
                break;
        }
    }

    private void showPhotoCaptureDialog() {
        int[] position = new int[2];
        // The background's width and the avatar's bottom edge, in layout pixels, go to the dialog
        // as a two-element array; both are 0 if the views have not been laid out yet.
        position[0] = mViewMoreBg.getWidth();
        position[1] = mSdvAvatar.getBottom();
        DialogUtils.safeShowDialogFragment(getFragmentManager(), () -> {
                    return PhotoCaptureDialogFragment.newInstance(position);
                }
                , PhotoCaptureDialogFragment.TAG);
    }

    private void setPadSelectView(View view) {
        if (view == null)
            return;
        // Clears the previous row before selecting the new one, so only one row is highlighted.
        if (mViewSelected != null) {
            mViewSelected.setSelected(false);
        }
        view.setSelected(true);
        mViewSelected = view;
    }

    private void showFragment(int containerId, final Fragment targetFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tf = fm.beginTransaction();
        // Fragments are tagged with their class name: one already added is shown again, otherwise
        // targetFragment replaces the container's content; the caller's new instance goes unused
        // when one exists. commitAllowingStateLoss lets this commit after state is saved, though
        // the change can be lost on restore.
        Fragment fragment = fm.findFragmentByTag(targetFragment.getClass().getName());
        if (fragment != null) {
            tf.show(fragment);
        } else {
            tf.replace(containerId, targetFragment, targetFragment.getClass().getName());
        }
        tf.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Camera and album picks both go to a 200×200 crop;
        // the crop result carries the bitmap in the "data" extra, and its upload waits for
        // onStart.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoUtil.TAKE_PICTURE:  // 拍照
                    String fileName = PhotoUtil.getFilePath();
                    File file = new File(fileName);
                    Uri uri = Uri.fromFile(file);
                    PhotoUtil.cropImageUri(this, uri, 200, 200);
                    break;
                case PhotoUtil.PICK_ALBUM:     // 从相册中选择
                    // Needs a non-null result Intent that carries a URI.
                    Uri photoUri = Uri.parse(data.getData().toString());
                    PhotoUtil.cropImageUri(this, photoUri, 200, 200);
                    break;
                case PhotoUtil.CROP_ALBUM:         //裁剪获得用于展示的路径
                    newPhoto = data.getExtras().getParcelable("data");
                    showMessage(newPhoto == null ? R.string.photo_no_null : R.string.photo_uploading);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 上传用户头像
        if (newPhoto != null) {
            updateUserPhoto(newPhoto);
            // Cleared after starting the upload so each crop is sent once; a failed upload is
            // reported, not retried.
            newPhoto = null;
        }
    }

    /**
     * 上传用户头像
     *
     * @param newPhoto 用户头像
     */
    private void updateUserPhoto(Bitmap newPhoto) {
        UserPhoto userPhoto = new UserPhoto();
        // The bitmap is sent as a Base64 string; on success the returned photo value replaces the
        // one in the cached profile and the avatar view, and nothing changes if no profile is
        // loaded.
        userPhoto.setPhoto(PhotoUtil.bitmapToBase64(newPhoto));
        bind(getDataLayer().getUserService().uploadUserPhoto(userPhoto))
                .subscribe(new Action1<UserPhoto>() {
                    @Override
                    public void call(UserPhoto userPhoto) {
                        if (mUserInfo != null) {
                            mUserInfo.setPhoto(userPhoto.getPhoto());
                            mUserInfo.saveCurrentUserInfo();
                            mSdvAvatar.setImageURI(Uri.parse(userPhoto.getPhoto()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(R.string.alter_user_info_fail);
                    }
                });
    }

    /**
     * Started by the TACK_PHOTO and PICK_ALBUM events; PhotoUtil is given this fragment, and
     * onActivityResult handles the results by PhotoUtil's request codes.
     */
    @ReceiveEvents(name = Events.TACK_PHOTO)
    private void tackPhoto() {
        PhotoUtil.takePhoto(this);
    }

    @ReceiveEvents(name = Events.PICK_ALBUM)
    private void pickAlbum() {
        PhotoUtil.pickAlbum(this);
    }
}
