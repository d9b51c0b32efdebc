/*
 * Fixed string keys for data entries; senders and readers must use these exact strings to find the
 * same entry.
 */
package com.nd.hy.android.problem.core.event;

public class EventKey {

    public static final String KEY_RESULT = "result";
    public static final String KEY_ERRSTR = "errstr";
    public static final String KEY_INDEX = "index";

    /**
     * 是否在提交后退出
     */
    public static final String KEY_IS_SUBMIT_AND_EXIT = "IS_SUBMIT_AND_EXIT";

}
