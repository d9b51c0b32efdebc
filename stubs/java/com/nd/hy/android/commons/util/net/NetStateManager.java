// Stand-in for the maker's commons library (not served): network state checks on the app context.
package com.nd.hy.android.commons.util.net;

import android.content.Context;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class NetStateManager {

    /**
     * True when the active network is connected. When it is not and showTip is true, a toast
     * tells the user (call it on the main thread then).
     */
    public static boolean onNet(boolean showTip) {
        Context context = AppContextUtil.getContext();
        boolean on = NetUtil.isNetworkAvailable(context);
        if (!on && showTip) {
            Toast.makeText(context, "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        return on;
    }

    /** onNet without the toast. */
    public static boolean onNet2() {
        return onNet(false);
    }
}
