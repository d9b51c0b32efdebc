package com.nd.hy.android.exam.view.home;

import android.support.v4.app.Fragment;

import com.nd.hy.android.exam.view.more.FeedbackFragment;
import com.nd.hy.android.exam.view.more.SettingFragment;

/**
 * Builds the "more" sub modules: 1 settings, 2 feedback; any other type gives null.
 */
public class ModuleFragmentGenerator {

    public static Fragment getTargetFragment(int type) {
        switch (type) {
            case 1:
                return new SettingFragment();
            case 2:
                return new FeedbackFragment();
            default:
                return null;
        }
    }
}
