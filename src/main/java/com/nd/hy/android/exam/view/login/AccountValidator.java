/*
 * Static login input checks; each returns a message for the user, or null when the value is
 * acceptable.
 */
package com.nd.hy.android.exam.view.login;

import android.text.TextUtils;

public class AccountValidator {
    private AccountValidator() {
    }

    public static String validLoginUsername(String account) {
        if (TextUtils.isEmpty(account)) {
            return "请输入帐号";
        } else if (account.trim().length() == 0) {
            return "账号不能只输入空格";
        }
        return null;
    }


    public static String validLoginPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        }
        return null;
    }
}
