/*
 * Base activity that sets the subclass layout and binds its views with ButterKnife on creation,
 * clears those bindings on destruction, and shows strings or string resources as two-second
 * toasts.
 */
package com.nd.hy.android.exam.view.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.nd.hy.android.exam.view.utils.ToastFilterHelper;
import com.nd.hy.android.hermes.frame.view.HermesActivity;

public abstract class BaseHermesActivity extends HermesActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        ButterKnife.inject(this);
    }

    @Override
    protected void onDestroy() {
        // Bindings are reset before the superclass teardown, so the bound view fields no longer
        // point at views afterwards.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    protected void showMessage(int msgId) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msgId).setToastTime(2000).show();
    }

    protected void showMessage(String message) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(message).setToastTime(2000).show();
    }
}
