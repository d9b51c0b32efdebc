/*
 * Callback a view invokes so its owner can repeat a request.
 */
package com.nd.hy.android.problem.extras.view.base;

public interface RequestAgain {

    void requestAgain();
}
