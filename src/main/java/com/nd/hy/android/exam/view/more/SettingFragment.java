/*
 * Settings screen. It shows the cache size, the current version and the update status, and it
 * opens the clean-cache and logout popups and the about dialog. afterCreate creates the update
 * helper before initView, which uses the helper for a check when online, and then measures the
 * cache. Update results return as EventBus events to the @ReceiveEvents methods. These hide the
 * spinner shown by a check-update click and set the status text. A CLEAN_CACHE event triggers the
 * actual clearing.
 */
package com.nd.hy.android.exam.view.more;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.view.base.BaseFragment;
import com.nd.hy.android.exam.view.home.UmengUpdateHelper;
import com.nd.hy.android.exam.view.popup.PopupDialogFragment;
import com.nd.hy.android.exam.view.popup.PopupDialogStrategyManager;
import com.nd.hy.android.exam.view.utils.StoredUtil;
import com.nd.hy.android.umengtool.analytics.OnlineConfigAgent;
import com.umeng.update.UpdateResponse;

public class SettingFragment extends BaseFragment {

    @InjectView(R.id.sh_header)               SimpleHeader mShHeader;
    @InjectView(R.id.tv_cache_size)           TextView     mTvCacheSize;
    @InjectView(R.id.tv_check_update_tip)     TextView     mTvCheckUpdate;
    @InjectView(R.id.pb_update)               CircularProgressBar mPbUpdate;
    @InjectView(R.id.btn_about)               Button       mBtnAbout;
    @InjectView(R.id.rl_about)                RelativeLayout mRlAbout;
    @InjectView(R.id.tv_logout)               TextView     mTvLogout;

    /**
     * Set by a manual check-update click; only then does a no-update result replace the version
     * text with the no-update message.
     */
    private boolean mFromClick = false;
    /**
     * Last size measured by showCacheSize; handleClick uses it to choose between the clean-cache
     * popup and the no-need message.
     */
    private long mCacheSize;
    /**
     * Time of the last no-need message shown; it throttles repeats to one per three seconds.
     */
    private long mLastClickTime;

    UmengUpdateHelper mUmengUpdateHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_setting;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The helper must exist before initView, which calls it.
        mUmengUpdateHelper = new UmengUpdateHelper(getActivity());
        initView();
        showCacheSize();
    }

    private void initView() {
        mShHeader.setCenterText(R.string.setting);
        // Only phones get a back arrow; it posts EXIT_SINGLE_DIALOG_FRAGMENT rather than touching
        // the back stack itself.
        if (!mTablet) {
            mShHeader.bindLeftView(R.drawable.ic_header_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.postEvent(Events.EXIT_SINGLE_DIALOG_FRAGMENT);
                }
            });
        }
        // The update check runs only when online, but the version text below is set either way.
        if(NetStateManager.onNet(true)) {
            mUmengUpdateHelper.getForceUpdateVersion();
            mUmengUpdateHelper.checkUpdate();
        }
        mTvCheckUpdate.setText(String.format(getString(R.string.more_update_current_version_name), getVersionName()));
    }

    @OnClick({R.id.btn_clear_cache, R.id.btn_check_update, R.id.btn_about, R.id.tv_logout})
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_cache:
                // The popup is shown only when the last measured size is above zero.
                if(mCacheSize>0){
                    DialogUtils.safeShowDialogFragment(getFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                        @Override
                        public DialogFragment build() {
                            return PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_CLEAN_CACHE);
                        }
                    }, PopupDialogFragment.TAG);
                }else {
                    long now = System.currentTimeMillis();
                    // Example: with mLastClickTime at 0, a click at t=5s shows the message and
                    // records 5s, a click at 7s is suppressed, and a click at 8.5s shows it again.
                    if (now - mLastClickTime > 3 * 1000) {
                        showMessage(R.string.no_need_clean_cache);
                        mLastClickTime = now;
                    }
                }
                break;
            case R.id.btn_check_update:
                // Marks the check as manual so a no-update result is reported in the text.
                mFromClick = true;
                showLoading();
                OnlineConfigAgent.getIntance(getActivity()).initOnlineConfigAgent();
                mUmengUpdateHelper.requestUpdate();
                break;
            case R.id.btn_about:
                DialogUtils.safeShowDialogFragment(getFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        return new AboutDialogFragment();
                    }
                }, AboutDialogFragment.TAG);
                break;
            case R.id.tv_logout:
                DialogUtils.safeShowDialogFragment(getFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        return PopupDialogFragment.newInstance(PopupDialogStrategyManager.TYPE_LOGOUT);
                    }
                }, PopupDialogFragment.TAG);
                break;
            default:
                break;
        }

    }

    /**
     * Zero is shown as the literal "0KB"; any other size goes through formatSize2Str.
     */
    private void showCacheSize() {
        mCacheSize = StoredUtil.getCacheDirSize();
        if(mCacheSize==0){
            mTvCacheSize.setText("0KB");
        }else {
            mTvCacheSize.setText(StoredUtil.formatSize2Str(mCacheSize));
        }
    }

    /**
     * After the directory is emptied, showCacheSize re-measures it, so mCacheSize and the label
     * match the new state before the toast.
     */
    @ReceiveEvents(name = Events.CLEAN_CACHE)
    private void cleanFilesByDirectory(){
        StoredUtil.cleanCacheDirectory();
        showCacheSize();
        Toast myToast = Toast.makeText(getActivity(), R.string.more_clean_cache_done,  Toast.LENGTH_SHORT);
        // The toast's default view is cast to LinearLayout so the done icon can be inserted at
        // index 0, ahead of the text.
        LinearLayout layout = (LinearLayout) myToast.getView();
        ImageView view = new ImageView(getActivity());
        view.setImageResource(R.drawable.ic_done);
        layout.addView(view, 0);
        myToast.setGravity(Gravity.CENTER, 0, 0);
        myToast.show();
    }

    public void showLoading() {
        mTvCheckUpdate.setVisibility(View.GONE);
        mPbUpdate.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mPbUpdate.setVisibility(View.GONE);
        mTvCheckUpdate.setVisibility(View.VISIBLE);
    }

    public String getVersionName() {
        // "-.-" is returned when the package lookup throws NameNotFoundException.
        String versionName = "-.-";
        try {
            versionName = getActivity().getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    @ReceiveEvents(name = Events.UMENG_HAS_UPDATE)
    public void umengHasUpdate(UpdateResponse updateInfo) {
        hideLoading();
        // The text is set only while the view is still bound.
        if (mTvCheckUpdate != null) {
            mTvCheckUpdate.setText(R.string.more_update_has_update);
        }
    }

    @ReceiveEvents(name = Events.UMENG_HAS_NO_UPDATE)
    public void umengHasNoUpdate(UpdateResponse updateInfo) {
        hideLoading();
        // A background check that finds nothing leaves the version text as it is.
        if (mTvCheckUpdate != null && mFromClick) {
            mTvCheckUpdate.setText(R.string.more_update_no_update);
        }
    }

    @ReceiveEvents(name = Events.UMENG_CHECK_TIME_OUT)
    public void umengCheckTimeOut(UpdateResponse info) {
        // On timeout the text falls back to the current version name, as set in initView.
        hideLoading();
        if (mTvCheckUpdate != null) {
            mTvCheckUpdate.setText(String.format(getString(R.string.more_update_current_version_name),
                    getVersionName()));
        }
    }
}
