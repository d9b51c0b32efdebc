// Plain stand-in for the Umeng update SDK's UmengUpdateListener (not served): the answer of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    /**
     * Called on the main thread.
     *
     * @param updateStatus 0 = has update, 1 = no update, 3 = time out (nothing could be asked)
     * @param updateInfo   null on time out
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
