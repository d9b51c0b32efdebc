package com.nd.hy.android.exam.view.home;

/**
 * A home module that wants to know when it is shown.
 */
public interface ISubFragmentListener {

    /** Called each time HomeActivity shows this module, after its view is created. */
    void onResumeFg();
}
