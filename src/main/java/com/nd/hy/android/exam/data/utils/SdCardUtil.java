/*
 * Finds where external storage lives and builds paths on it. getSdCardPath uses the primary
 * external storage when it is mounted. Otherwise it parses the dev_mount lines of
 * /system/etc/vold.fstab through DevMountInfo and takes the path field of the second such line.
 * The cache directory is that path plus the folder name given to init, so init must run before
 * getExternalCacheDirectory. DevMountInfo is a lazily created singleton that rereads the file on
 * every lookup and overwrites one shared DevInfo.
 */
package com.nd.hy.android.exam.data.utils;

import android.os.Environment;

import com.activeandroid.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SdCardUtil {
    /**
     * Set by init; until then it is null, and the cache path would end in the text "null".
     */
    private static String sCacheFolderName;
    private static final String NONE_SD_CARD_PROMPT = "您的手机中sd卡不存在";

    private SdCardUtil() {
    }

    public static void init(String cacheFolderName) {
        sCacheFolderName = cacheFolderName;
    }

    /**
     * True when either the mounted primary storage or a vold.fstab entry yields a path; logs the
     * prompt otherwise.
     */
    public static boolean hasSdCard() {
        String sdPath = getSdCardPath();
        if (sdPath == null) {
            Log.e(NONE_SD_CARD_PROMPT);
            return false;
        } else {
            return true;
        }
    }

    private static boolean isSdCardReady() {
        String sdCardState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(sdCardState);
    }

    /**
     * 获取默认的下载地址
     */
    public static String getDefaultDownloadDirectory() {
        String downloadDir;
        if (SdCardUtil.isSdCardReady()) {
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            // When storage is not mounted, the public-directory lookup is skipped and the same
            // Downloads path is assembled from the storage root.
            downloadDir = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        }
        return downloadDir;
    }

    /**
     * Throws with the no-SD-card prompt when no storage path can be found, rather than returning
     * null.
     */
    public static String getExternalCacheDirectory() throws IllegalStateException {
        String sdCardPath = getSdCardPath();
        if (sdCardPath == null) {
            throw new IllegalStateException(NONE_SD_CARD_PROMPT);
        }
        return sdCardPath + File.separator + sCacheFolderName;
    }

    // 得到当前外部存储设备的目录
    public static String getSdCardPath() {
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String sdpath = null;
        if (exist) {
            sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {

            // Fallback for unmounted primary storage: reads the second dev_mount entry of
            // vold.fstab.
            DevMountInfo info = DevMountInfo.getInstance();
            // 获取外置SD卡设备路径
            DevInfo dinfo = info.getExternalInfo();
            if (dinfo == null) {
                return null;
            }
            sdpath = dinfo.getPath();
            // An empty path is treated the same as a missing one.
            if (sdpath == null || sdpath.length() <= 0) {
                sdpath = null;
            }
        }
        return sdpath;
    }

    /**
     * 通过读取系统文件 /etc/vold.fstab 获取设备存储挂载信息，从而推算出外部SD卡路径
     *
     */
    private static class DevMountInfo {
        private ArrayList<String> mCache;
        private DevInfo mInfo;
        /**
         * Only lines starting with this word are kept as device entries.
         */
        public static final String HEAD = "dev_mount";
        /**
         * Field indexes in a space-split entry, e.g. "dev_mount sdcard /mnt/sdcard auto
         * /devices/x" gives label "sdcard", path "/mnt/sdcard", mount point "auto", sysfs path
         * "/devices/x".
         */
        private static final int LABEL = 1;
        private static final int PATH = 2;
        private static final int MOUNT_POINT = 3;
        private static final int SYSFS_PATH = 4;
        /**
         * Entry positions: 0 selects the first dev_mount line and 1 the second.
         */
        private static final int DEV_INTERNAL = 0;
        private static final int DEV_EXTERNAL = 1;
        private static DevMountInfo sDev;
        private static final File VOLD_FSTAB = new File(Environment
                .getRootDirectory().getAbsoluteFile() + File.separator + "etc"
                + File.separator + "vold.fstab");

        private DevMountInfo() {
            mCache = new ArrayList<>();
        }

        public static DevMountInfo getInstance() {
            if (sDev == null) {
                sDev = new DevMountInfo();
            }
            return sDev;
        }

        /**
         * Rereads the file on every call, then fills the shared mInfo from the chosen entry. A
         * DevInfo returned earlier is therefore overwritten by later calls. Returns null when
         * there are fewer entries than the index. If reading fails, the cache stays empty and the
         * result is null too.
         */
        private DevInfo getInfo(int device) {
            if (mInfo == null) {
                mInfo = new DevInfo();
            }
            try {
                initVoldFstabToCache();
            } catch (IOException e) {
                e.printStackTrace();
            }

            DevInfo info = null;

            if (device < mCache.size()) {
                // Splits on single spaces, so the field indexes hold only when fields are
                // separated by exactly one space.
                String[] sinfo = mCache.get(device).split(" ");
                mInfo.setLabel(sinfo[LABEL]);
                mInfo.setMountPoint(sinfo[MOUNT_POINT]);
                mInfo.setPath(sinfo[PATH]);
                mInfo.setSysFsPath(sinfo[SYSFS_PATH]);
                info = mInfo;
            }

            return info;
        }

        /**
         * 从 vold.fstab 中获取 设备信息
         *
         * @throws IOException
         */
        private void initVoldFstabToCache() throws IOException {
            // Cleared first so repeated calls do not pile up duplicate entries.
            mCache.clear();
            BufferedReader br = new BufferedReader(new FileReader(VOLD_FSTAB));
            String tmp;
            while ((tmp = br.readLine()) != null) {
                if (tmp.startsWith(HEAD)) {
                    mCache.add(tmp);
                }
            }
            br.close();
            // Drops spare capacity once the list is complete.
            mCache.trimToSize();
        }

        public DevInfo getInternalInfo() {
            return getInfo(DEV_INTERNAL);
        }

        public DevInfo getExternalInfo() {
            return getInfo(DEV_EXTERNAL);
        }
    }


    /**
     * Plain holder for one parsed entry; one instance is reused by DevMountInfo.
     */
    private static class DevInfo {
        private String mLabel;
        private String mPath;
        private String mMountPoint;
        private String mSysFsPath;

        public String getLabel() {
            return mLabel;
        }

        public void setLabel(String label) {
            this.mLabel = label;
        }

        public String getMountPoint() {
            return mMountPoint;
        }

        public void setMountPoint(String mountPoint) {
            this.mMountPoint = mountPoint;
        }

        public String getPath() {
            return mPath;
        }

        public void setPath(String path) {
            this.mPath = path;
        }

        public String getSysFsPath() {
            return mSysFsPath;
        }

        public void setSysFsPath(String sysFsPath) {
            this.mSysFsPath = sysFsPath;
        }

    }
}
