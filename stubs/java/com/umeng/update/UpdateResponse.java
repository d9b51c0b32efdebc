// Plain stand-in for the Umeng update SDK's UpdateResponse (not served): what an update check found.
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    public boolean hasUpdate;
    /** Newest version name, or null when none is named. */
    public String version;
    /** 更新说明; the stand-in has none. */
    public String updateLog;
}
