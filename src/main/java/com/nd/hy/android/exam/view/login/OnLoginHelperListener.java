/*
 * Host activity callbacks; doLogin receives the verify info with the typed code.
 */
package com.nd.hy.android.exam.view.login;

import com.nd.hy.android.exam.data.model.VerifyCodeInfo;

public interface OnLoginHelperListener {
    void doLogin(final VerifyCodeInfo verifyCodeInfo);
    void onLoginSuccessCallBack();
}
