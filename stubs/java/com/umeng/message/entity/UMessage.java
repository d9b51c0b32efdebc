// Plain stand-in for the Umeng push SDK's UMessage (not served): a pushed message as public fields.
package com.umeng.message.entity;

import java.io.Serializable;

/**
 * Serializable, so it can travel as an Intent extra.
 */
public class UMessage implements Serializable {
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    /** DISPLAY_TYPE_CUSTOM for a custom message; anything else is a notification. */
    public String display_type;
    /** Activity to open on click. */
    public String activity;
    public String text;
}
