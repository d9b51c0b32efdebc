package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fluent builder of a fragment's arguments: {@code create(f).putInt("index", 2).build()} returns f
 * with those arguments set.
 */
public class FragmentBuilder {

    private final Fragment mFragment;
    private final Bundle mArgs = new Bundle();

    private FragmentBuilder(Fragment fragment) {
        mFragment = fragment;
    }

    public static FragmentBuilder create(Fragment fragment) {
        return new FragmentBuilder(fragment);
    }

    public FragmentBuilder putInt(String key, int value) {
        mArgs.putInt(key, value);
        return this;
    }

    public Fragment build() {
        mFragment.setArguments(mArgs);
        return mFragment;
    }
}
