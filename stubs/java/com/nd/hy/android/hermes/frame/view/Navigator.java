// Stand-in for the maker's hermes library (not served): fluent activity starter.
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** nav().to(X.class).with(extras).thenFinish().go() starts X and then finishes the current activity. */
public class Navigator {

    private final FragmentActivity mActivity;
    private Class<? extends Activity> mTarget;
    private Bundle mExtras;
    private boolean mFinish;

    public Navigator(FragmentActivity activity) {
        mActivity = activity;
    }

    public Navigator to(Class<? extends Activity> target) {
        mTarget = target;
        return this;
    }

    public Navigator with(Bundle extras) {
        mExtras = extras;
        return this;
    }

    public Navigator thenFinish() {
        mFinish = true;
        return this;
    }

    public void go() {
        Intent intent = new Intent(mActivity, mTarget);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        mActivity.startActivity(intent);
        if (mFinish) {
            mActivity.finish();
        }
    }
}
