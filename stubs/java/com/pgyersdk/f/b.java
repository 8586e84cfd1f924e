// Stand-in for a Pgyer SDK internal (com.pgyersdk.f.b): dp to px.
package com.pgyersdk.f;

import android.content.Context;

public class b {

    /** dp 转 px（四舍五入） */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
