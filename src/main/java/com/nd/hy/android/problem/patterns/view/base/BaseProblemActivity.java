/*
 * Base for activities that show problems. It records whether the device is a tablet, starts a
 * rotation observer, then sets the layout chosen by the subclass. The observer is stopped when the
 * activity is destroyed.
 */
package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.os.Handler;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;
import com.nd.hy.android.problem.patterns.helper.RotationHelper;

public abstract class BaseProblemActivity extends AbsRxCompatActivity {

    protected boolean mTablet;
    private RotationHelper mRotationHelper;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        if (AndroidUtil.isTabletDevice(this)) {
            mTablet = true;
        }
        // mTablet must be set before this line, because the helper receives the flag at
        // construction.
        mRotationHelper = new RotationHelper(true, mTablet, this, new Handler());
        mRotationHelper.startObserver();
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onBaseCreate never ran, so no helper exists.
        if (mRotationHelper != null) {
            mRotationHelper.stopObserver();
        }
    }
}
