// Stand-in for the maker's commons library (not served): safe showing of dialog fragments.
package com.nd.hy.android.commons.view.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogUtils {

    /** Makes the dialog only when it is to be shown. */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    /**
     * Shows the built dialog under tag unless a fragment with that tag is already there. The
     * commit allows state loss, so it also works after onSaveInstanceState.
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm,
            IDialogBuilder<T> builder, String tag) {
        if (fm.findFragmentByTag(tag) == null) {
            fm.beginTransaction().add(builder.build(), tag).commitAllowingStateLoss();
        }
    }
}
