/*
 * Shows an about screen as a frameless dialog whose layout comes from getLayoutId. afterCreate
 * fills the injected views once through initView: a header title with a back button, a version
 * string read from the installed package, and fixed texts taken from Config.
 */
package com.nd.hy.android.exam.view.more;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Config;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;

/**
 * 关于软件
 */
public class AboutDialogFragment extends BaseDialogFragment {

    public static final String TAG = AboutDialogFragment.class.getName();
    @InjectView(R.id.sh_header)
    SimpleHeader mShHeader;
    @InjectView(R.id.tv_version_code)
    TextView     mTvVersionCode;
    @InjectView(R.id.tv_app_describe)
    TextView     mTvAppDescribe;
    @InjectView(R.id.tv_custom_qq)
    TextView     mTvCustomQQ;
    @InjectView(R.id.tv_feedback_qq)
    TextView     mTvFeedbackQQ;
    @InjectView(R.id.tv_company_name)
    TextView     mTvCompanyName;
    @InjectView(R.id.tv_company_web)
    TextView     mTvCompanyWeb;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate because a DialogFragment's style only takes effect if it
        // is set before the dialog is created. STYLE_NO_FRAME removes the dialog's own frame.
        setStyle(STYLE_NO_FRAME, R.style.NotFloatingDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mShHeader.setCenterText(R.string.about);
        // The back icon only dismisses the dialog.
        mShHeader.bindLeftView(R.drawable.ic_header_back, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }
        );
        try {
            // versionName is read from the package manager for this app's own package and prefixed
            // with V, so 1.2.0 shows as V1.2.0. If the lookup throws, the text view keeps whatever
            // the layout gave it.
            mTvVersionCode.setText("V"+ getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The remaining labels are fixed strings from Config, set again each time the view is
        // created.
        mTvAppDescribe.setText(Config.ABOUT_CONTENT);
        mTvCustomQQ.setText(Config.ABOUT_CUSTOMER_SERVICE);
        mTvFeedbackQQ.setText(Config.ABOUT_CUSTOMER_GROUP);
        mTvCompanyName.setText(Config.INDEX_BOTTOM_TITLE);
        mTvCompanyWeb.setText(Config.INDEX_BOTTOM_TIP);
    }
}
