/*
 * Shows a captcha image in a login dialog and collects the code the user types. newInstance stores
 * a VerifyCodeInfo in the arguments, and mVerifyCodeInfo is restored from them. afterCreate wires
 * the clicks and loads that info's image. Confirm writes the typed code into the info and passes
 * it to the host activity's doLogin. Tapping the image or the reload text fetches a new
 * VerifyCodeInfo through the user service and swaps the image.
 */
package com.nd.hy.android.exam.view.login;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.data.model.VerifyCodeInfo;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;
import com.nd.hy.android.exam.view.widget.AutoRotateDrawable;

import rx.Subscriber;

public class LoginVerifyDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = LoginVerifyDialog.class.getSimpleName();

    public static LoginVerifyDialog newInstance(VerifyCodeInfo verifyCodeInfo) {

        LoginVerifyDialog verifyCodeDialog = new LoginVerifyDialog();
        Bundle args = new Bundle();
        args.putSerializable(BundleKey.VERIFY_CODE_INFO, verifyCodeInfo);
        verifyCodeDialog.setArguments(args);
        return verifyCodeDialog;
    }

    /**
     * Package-private so LoginVerifyDialog$$ViewInjector, in the same package, can assign these.
     */
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.iv_verify_code)
    SimpleDraweeView mIvVerifyCode;
    @InjectView(R.id.tv_reload_verify)
    TextView mTvReloadVerify;
    @InjectView(R.id.cet_verify_code)
    CustomEditText mCetVerifyCode;
    @InjectView(R.id.tv_cancel)
    TextView mTvCancel;
    @InjectView(R.id.view_divider_line)
    View mViewDividerLine;
    @InjectView(R.id.tv_confirm)
    TextView mTvConfirm;


    /**
     * Replaced by each successful refresh, so confirm always submits the latest captcha's info.
     */
    @Restore(BundleKey.VERIFY_CODE_INFO)
    public VerifyCodeInfo mVerifyCodeInfo;

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowNoAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_verify_code;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        final Dialog dialog = getDialog();
        // Outside taps are ignored; the cancel and confirm buttons close the dialog explicitly.
        dialog.setCanceledOnTouchOutside(false);
        mTvReloadVerify.setOnClickListener(this);
        mIvVerifyCode.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // While the image loads, the placeholder is the progress drawable wrapped in
        // AutoRotateDrawable.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(
                        new AutoRotateDrawable(
                                getResources().getDrawable(R.drawable.bg_progress_login),
                                3600,
                                false)
                )
                .build();
        mIvVerifyCode.setHierarchy(hierarchy);
        mIvVerifyCode.setImageURI(Uri.parse(mVerifyCodeInfo.getImage()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                final String verifyCode = mCetVerifyCode.getEditTextInput();
                if (TextUtils.isEmpty(verifyCode)) {
                    showMessage(R.string.login_verifycode_tip);
                    return;
                }

                // The code is written into the info object before the handoff, so doLogin gets the
                // captcha data and the typed code together. The dialog is dismissed only when the
                // host activity implements OnLoginHelperListener; otherwise it stays open.
                mVerifyCodeInfo.setVerifyCode(verifyCode);
                if (getActivity() != null && getActivity() instanceof OnLoginHelperListener) {
                    ((OnLoginHelperListener) getActivity()).doLogin(mVerifyCodeInfo);
                    dismiss();
                }

                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            // Either view starts a refresh, so after a failed load hides the image the reload text
            // still works.
            case R.id.iv_verify_code:
            case R.id.tv_reload_verify:
                refreshVerifyImage();
                break;
        }
    }

    private void refreshVerifyImage() {

        // Offline, no request is made; only a message asking the user to go online is shown.
        if (NetStateManager.onNet2()) {
            showLoader();
            bind(getDataLayer().getUserService().getVerifyCode())
                    .subscribe(new Subscriber<VerifyCodeInfo>() {
                        @Override
                        public void onCompleted() {
                            hideLoader(true);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The image is hidden and the reload text shown; mVerifyCodeInfo stays
                            // unchanged, so confirm would still send the previous info.
                            hideLoader(false);
                        }

                        @Override
                        public void onNext(VerifyCodeInfo verifyCodeInfo) {
                            // The new info becomes what confirm submits, and its image URL
                            // replaces the old one at once.
                            mVerifyCodeInfo = verifyCodeInfo;

                            mIvVerifyCode.setImageURI(Uri.parse(mVerifyCodeInfo.getImage()));

                        }
                    });
        } else {
            showMessage("请联网后进行刷新");

        }

    }

    private void showLoader() {
    }


    /**
     * Keeps exactly one of the two views visible: true shows the image, false shows the reload
     * prompt.
     */
    private void hideLoader(boolean isLoadSuccess) {
        if (isLoadSuccess) {

            mTvReloadVerify.setVisibility(View.GONE);
            mIvVerifyCode.setVisibility(View.VISIBLE);

        } else {
            mIvVerifyCode.setVisibility(View.GONE);
            mTvReloadVerify.setVisibility(View.VISIBLE);
        }
    }


}
