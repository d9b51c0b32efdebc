// Plain stand-in for the Umeng update SDK's UmengUpdateAgent (not served): checks against stubs/update.properties, not Umeng.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The newest published version is the key newest_version of stubs/update.properties (path relative
 * to the working directory), or of the file named by the system property "umeng.update.settings".
 * An empty or absent key means no update; an unreadable file answers as a time out.
 */
public class UmengUpdateAgent {
    public static final String SETTINGS_PATH = "stubs/update.properties";
    public static final String KEY_NEWEST_VERSION = "newest_version";

    private static final int STATUS_YES = 0;
    private static final int STATUS_NO = 1;
    private static final int STATUS_TIMEOUT = 3;

    private static UmengUpdateListener sUpdateListener;

    /** Patch downloads are not offered here, so the choice changes nothing. */
    public static void setDeltaUpdate(boolean delta) {
    }

    /** The listener that answers every later update(); null for none. */
    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    /**
     * Compares the app's versionName with the newest version and answers the listener from the
     * main looper.
     */
    public static void update(Context context) {
        final UmengUpdateListener listener = sUpdateListener;
        UpdateResponse response = null;
        int status = STATUS_TIMEOUT;
        try (InputStream in = new FileInputStream(System.getProperty("umeng.update.settings", SETTINGS_PATH))) {
            Properties settings = new Properties();
            settings.load(in);
            String newest = settings.getProperty(KEY_NEWEST_VERSION, "").trim();
            String current = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            response = new UpdateResponse();
            response.version = newest.isEmpty() ? null : newest;
            response.hasUpdate = response.version != null && compareVersions(newest, current) > 0;
            status = response.hasUpdate ? STATUS_YES : STATUS_NO;
        } catch (IOException | PackageManager.NameNotFoundException e) {
            // answered as a time out
        }
        final int updateStatus = status;
        final UpdateResponse updateInfo = response;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUpdateReturned(updateStatus, updateInfo));
        }
    }

    /**
     * Dotted versions, part by part: numbers by value, other parts as text; a missing part is
     * lower ("1.2" < "1.2.1").
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            if (i >= pa.length) {
                return -1;
            }
            if (i >= pb.length) {
                return 1;
            }
            int c;
            try {
                c = Long.compare(Long.parseLong(pa[i]), Long.parseLong(pb[i]));
            } catch (NumberFormatException e) {
                c = pa[i].compareTo(pb[i]);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
