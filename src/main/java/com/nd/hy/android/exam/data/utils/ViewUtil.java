/*
 * Null check for views: isEmptyView is true only for a null reference.
 */
package com.nd.hy.android.exam.data.utils;

import android.view.View;

public class ViewUtil {
    private ViewUtil(){}

    public static boolean isEmptyView(View view) {
        return view == null;
    }

}
