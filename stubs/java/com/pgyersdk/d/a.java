// Stand-in for a Pgyer SDK internal (com.pgyersdk.d.a): the screen's density bucket name.
package com.pgyersdk.d;

import android.content.Context;

public class a {

    /** 屏幕密度档位名："ldpi"、"mdpi"、"hdpi"、"xhdpi"、"xxhdpi"、"xxxhdpi" */
    public static String h(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= 120) {
            return "ldpi";
        } else if (dpi <= 160) {
            return "mdpi";
        } else if (dpi <= 240) {
            return "hdpi";
        } else if (dpi <= 320) {
            return "xhdpi";
        } else if (dpi <= 480) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
