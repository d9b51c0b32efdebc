// Stand-in for the maker's commons library (not served): unit conversion.
package com.nd.hy.android.commons.util.device;

import android.content.Context;

public class ResourceUtils {

    /** Rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
