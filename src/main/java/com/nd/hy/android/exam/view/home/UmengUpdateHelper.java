package com.nd.hy.android.exam.view.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.exam.ExamApp;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.Events;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.util.Arrays;

/**
 * Update check over UmengUpdateAgent. Every answer is posted as "umengHasUpdate",
 * "umengHasNoUpdate" or "umengCheckTimeOut" with the UpdateResponse. A found update opens the
 * update dialog: always for a check the user asked for or a forced update, otherwise once per
 * process (ExamApp.mShowedUpdateDialog). A forced update cannot be declined: leaving the dialog
 * any way exits the app.
 */
public class UmengUpdateHelper {

    /** Online parameter listing the app versions that must update, comma separated. */
    private static final String KEY_FORCE_UPDATE_VERSION = "force_update_version";

    private FragmentActivity mActivity;
    private String mForceUpdateVersion;

    public UmengUpdateHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    /** @param manual true when the user asked for the check */
    public void doUpdateCheck(boolean manual) {
        getForceUpdateVersion();
        update(manual);
    }

    /** Automatic check. */
    public void checkUpdate() {
        update(false);
    }

    /** Check asked for by the user. */
    public void requestUpdate() {
        update(true);
    }

    /** Reads the forced versions from the online parameters. */
    public void getForceUpdateVersion() {
        mForceUpdateVersion = MobclickAgent.getConfigParams(mActivity, KEY_FORCE_UPDATE_VERSION);
    }

    private void update(final boolean manual) {
        UmengUpdateAgent.setUpdateListener((status, response) -> {
            switch (status) {
                case 0:
                    EventBus.postEvent(Events.UMENG_HAS_UPDATE, response);
                    boolean force = isForceUpdate();
                    // A screen already closing cannot show it; a later check will.
                    if ((manual || force || !ExamApp.mShowedUpdateDialog) && !mActivity.isFinishing()) {
                        ExamApp.mShowedUpdateDialog = true;
                        showUpdateDialog(response, force);
                    }
                    break;
                case 1:
                    EventBus.postEvent(Events.UMENG_HAS_NO_UPDATE, response);
                    break;
                default:
                    EventBus.postEvent(Events.UMENG_CHECK_TIME_OUT, response);
                    break;
            }
        });
        UmengUpdateAgent.update(mActivity);
    }

    private boolean isForceUpdate() {
        return mForceUpdateVersion != null
                && Arrays.asList(mForceUpdateVersion.split("\\s*,\\s*")).contains(getVersionName());
    }

    private String getVersionName() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "Update now" opens the app's store page.
     */
    private void showUpdateDialog(UpdateResponse response, final boolean force) {
        String message = mActivity.getString(R.string.UMNewVersion) + response.version
                + (response.updateLog == null ? "" : "\n" + response.updateLog);
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.UMUpdateTitle)
                .setMessage(message)
                .setCancelable(!force)
                .setPositiveButton(R.string.UMUpdateNow, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + mActivity.getPackageName()));
                    mActivity.startActivity(Intent.createChooser(intent, null));
                    if (force) {
                        ExamApp.exitApp();
                    }
                })
                .setNegativeButton(R.string.UMNotNow, (dialog, which) -> {
                    if (force) {
                        ExamApp.exitApp();
                    }
                })
                .show();
    }
}
