package com.nd.hy.android.exam.view.utils;

import com.nd.hy.android.exam.data.base.Config;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.File;
import java.util.Locale;

/**
 * Size and cleaning of the app's cache directories: the internal one (Config.CACHE_PATH) and the
 * external one, when storage is mounted.
 */
public class StoredUtil {

    private static File[] getCacheDirs() {
        return new File[] {new File(Config.CACHE_PATH), AppContextUtil.getContext().getExternalCacheDir()};
    }

    /** Total bytes of the files under the cache directories. */
    public static long getCacheDirSize() {
        long size = 0;
        for (File dir : getCacheDirs()) {
            size += sizeOf(dir);
        }
        return size;
    }

    /** Deletes everything inside the cache directories, keeping the directories themselves. */
    public static void cleanCacheDirectory() {
        for (File dir : getCacheDirs()) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    /** e.g. 512 → "512B", 12595 → "12.3KB", 1258291 → "1.2MB". */
    public static String formatSize2Str(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024d;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
