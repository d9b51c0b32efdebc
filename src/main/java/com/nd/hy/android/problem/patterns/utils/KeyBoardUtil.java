/*
 * Shows or hides the soft keyboard through the application context's InputMethodManager, obtained
 * from AppContextUtil. Each call does nothing unless the input method manager reports it is
 * active. The view-based methods also ignore a null view.
 */
package com.nd.hy.android.problem.patterns.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class KeyBoardUtil {

    public static void showSoftKeyBoard(final View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) AppContextUtil.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // The view normally needs focus for showSoftInput to take effect.
                imm.showSoftInput(v, 0);
            }
        }
    }

    public static void hideSoftKeyBoard(final View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) AppContextUtil.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // Hides by the view's window token, so any view attached to the same window works.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Needs no view. It toggles instead, and HIDE_NOT_ALWAYS is passed as the hide flag.
     */
    public static void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) AppContextUtil.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
