package com.nd.hy.android.exam.view.utils;

public class StringUtil {
    /**
     * 原样返回字符串
     * @param src
     * @return
     */
    public static String clean (String src) {
        // Returns src unchanged, null included.
        return src;
    }
}
