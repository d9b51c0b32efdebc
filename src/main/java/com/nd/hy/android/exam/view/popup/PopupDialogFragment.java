/*
 * Shows one reusable confirmation dialog whose title, message, buttons and click effects all come
 * from a PopupDialogStrategyManager selected by an integer type. The type is put in the arguments
 * by newInstance and read back into mType. afterCreate sizes and centres the window, hands the
 * activity, bundle and type to the strategy, then fills the views from the strategy's answers.
 * Every button click runs the matching strategy action and then dismisses the dialog, and the
 * dismissal itself is reported to the strategy.
 */
package com.nd.hy.android.exam.view.popup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 弹窗统一混合样式集合类
 */
public class PopupDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = PopupDialogFragment.class.getName();
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.tv_single_confirm)
    TextView mTvSingleConfirm;
    @InjectView(R.id.tv_cancel)
    TextView mTvCancel;
    @InjectView(R.id.view_divider_line)
    View mViewDividerLine;
    @InjectView(R.id.tv_confirm)
    TextView mTvConfirm;
    @InjectView(R.id.ll_dialog_button)
    LinearLayout mLlDialogButton;
    /**
     * Read from the BundleKey.TYPE entry, the same key newInstance(int) writes; it selects every
     * text and action the strategy gives back.
     */
    @Restore(BundleKey.TYPE)
    private int                         mType;
    /**
     * Created lazily by getStrategyManager, so use that getter rather than this field directly.
     */
    PopupDialogStrategyManager mStrategyManager;

    public static PopupDialogFragment newInstance(int type) {
        PopupDialogFragment dialogFragment = new PopupDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BundleKey.TYPE, type);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * The caller must put the type under BundleKey.TYPE in the bundle itself; nothing here adds
     * it.
     */
    public static DialogFragment newInstance(Bundle bundle){
        DialogFragment dialogFragment = new PopupDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public PopupDialogStrategyManager getStrategyManager(){
        if (mStrategyManager == null){
            mStrategyManager = new PopupDialogStrategyManager();
        }
        return mStrategyManager;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowNoAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_popub_dialog;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initDialog();
        // The strategy must be initialised before initView, because its text getters read the
        // activity and type stored by init.
        getStrategyManager().init(getActivity(),bundle, mType);
        initView();
        // Only when the strategy asks for it, the back key is swallowed so that the dialog cannot
        // be closed without a button.
        if (getStrategyManager().isHandleBackPress()) {
            handleBackPress();
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // Width is a fixed dimension resource and height wraps the content, so long messages grow
        // the dialog vertically.
        getDialog().getWindow().setLayout(AppContextUtil.getContext().getResources()
                                                  .getDimensionPixelOffset(R.dimen.popup_dialog_width),
                                          ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        // Touches outside do not close the dialog, so it only closes through a button or, where
        // not blocked, the back key.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化View
     */
    private void initView() {
        String title = getStrategyManager().getTitle();
        // A null or empty title hides the title view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(title)){
            mTvTitle.setVisibility(View.GONE);
        }else {
            mTvTitle.setText(title);
        }
        mTvContent.setText(getStrategyManager().getContent());
        if (getStrategyManager().isSingleButton()) {
            initSingleButton();
        } else {
            initMulButton();
        }
    }

    private void initSingleButton() {
        mTvSingleConfirm.setVisibility(View.VISIBLE);
        // The single-button layout hides the whole cancel/confirm row and uses the separate single
        // confirm view instead.
        mLlDialogButton.setVisibility(View.GONE);

        mTvSingleConfirm.setText(getStrategyManager().getConfirm());
        mTvSingleConfirm.setOnClickListener(this);
    }

    private void initMulButton() {
        mTvCancel.setText(getStrategyManager().getCancel());
        mTvConfirm.setText(getStrategyManager().getConfirm());

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void handleBackPress() {
        // The content view has to be focusable in touch mode, otherwise requestFocus fails on a
        // touch device and the key listener never receives the back key.
        mTvContent.setFocusableInTouchMode(true);
        mTvContent.setFocusable(true);
        mTvContent.requestFocus();
        // 拦截返回键，防止关闭弹窗
        mTvContent.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    @Override
    public void onClick(View view) {
        // Both confirm views, single and paired, lead to the same strategy confirm action.
        switch (view.getId()) {
            case R.id.tv_single_confirm:
            case R.id.tv_confirm:
                getStrategyManager().handleConfirm();
                break;
            case R.id.tv_cancel:
                getStrategyManager().handleCancel();
                break;
            default:
        }
        // Dismissal runs after every click, including ids not listed above.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The strategy hears about every dismissal, whether it came from a button or from
        // elsewhere.
        getStrategyManager().dismiss();
    }
}
