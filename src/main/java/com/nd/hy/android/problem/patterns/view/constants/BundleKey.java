/*
 * Holds the string keys for values put into Bundles. ConfirmDialog writes its title flag, cancel
 * flag and listener into its arguments under these keys and reads them back through @Restore.
 * Writer and reader must use the same constant for a value to come back.
 */
package com.nd.hy.android.problem.patterns.view.constants;

public class BundleKey
{

    public static final String KEY_TYPE= "type";

    public static final String KEY_INDEX= "index";

    public static final String KEY_CONTEXT= "context";

    /** 问题上下文 */
    public static final String KEY_PROBLEM_CONTEXT = "PROBLEM_CONTEXT";

    /** 问题弹出框监听 */
    public static final String KEY_PROBLEM_DIALOG_LISTENER = "PROBLEM_DIALOG_LISTENER";

    public static final String KEY_DRAMA= "drama";

    public static final String KEY_CONFIRM_HASTITLE = "BKEY_CONFIRM_HASTITLE";

    public static final String KEY_CONFIRM_HASCANCEL = "BKEY_CONFIRM_HASCANCEL";

    public static final String KEY_CONFIRM_LISTENER = "BKEY_CONFIRM_LISTENER";

    public static final String KEY_NOTIFY_LISTENER = "KeyNotifyListener";

    public static final String KEY_COMMIT_STATE = "KeyCommitState";

}
