/*
 * Shows one "more" sub module full screen inside a dialog. start puts the module type into the
 * arguments and shows the dialog. afterCreate reads the type back, builds the module through
 * ModuleFragmentGenerator and places it in fl_container as a child fragment. The window is set to
 * full screen once the activity exists. An exit event from the bus dismisses the dialog.
 */
package com.nd.hy.android.exam.view.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.base.BundleKey;
import com.nd.hy.android.exam.data.base.Events;
import com.nd.hy.android.exam.view.base.BaseDialogFragment;

/**
 * Phone host of a "more" sub module (ModuleFragmentGenerator type), full screen. The module
 * closes it by posting "exitSingleDialogFragment".
 */
public class SingleDialogFragment extends BaseDialogFragment {

    /**
     * Tag under which start adds the dialog, so the fragment manager can find the shown instance
     * by it.
     */
    public static final String TAG = SingleDialogFragment.class.getSimpleName();

    public static void start(FragmentManager fm, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(BundleKey.TYPE, type);
        SingleDialogFragment fragment = new SingleDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(fm, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_single;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mRootView.setBackgroundColor(Color.WHITE);
        // The type comes from the arguments written in start, so the same module is rebuilt when
        // the dialog is recreated from its arguments.
        Fragment fragment = ModuleFragmentGenerator.getTargetFragment(getArguments().getInt(BundleKey.TYPE));
        // The child fragment manager ties the module's lifecycle to this dialog. Allowing state
        // loss lets the commit run even after the host has saved its state, instead of throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists from here on.
        fullScreen();
    }

    @ReceiveEvents(name = Events.EXIT_SINGLE_DIALOG_FRAGMENT)
    private void exit() {
        // Allowing state loss lets the dismiss go through when the event arrives after the
        // activity saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
