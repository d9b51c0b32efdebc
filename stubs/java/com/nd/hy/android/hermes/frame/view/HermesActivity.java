// Stand-in for the maker's hermes library (not served): base activity with @Restore fields, EventBus receivers and a Navigator.
package com.nd.hy.android.hermes.frame.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.bus.EventBus;

/**
 * onCreate: @Restore fields from the intent extras then the saved state, onBaseCreate, afterCreate,
 * and then the activity is registered on the EventBus (until onDestroy).
 */
public abstract class HermesActivity extends FragmentActivity implements Navigatable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Restorer.restore(this, getIntent().getExtras());
        Restorer.restore(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        if (isFixedOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
        EventBus.registerAnnotatedReceiver(this);
    }

    /** Sets up the screen (content view). */
    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    /** Runs once the screen is set up. */
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /** True locks the screen to portrait before onBaseCreate. */
    protected boolean isFixedOrientation() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Restorer.save(this, outState);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroy();
    }

    @Override
    public Navigator nav() {
        return new Navigator(this);
    }
}
