package com.ralvonix.iptv.app;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

    /**
     * Converts an int value in DP (density independant) to PX (pixels)
     * @param res Resources to get display metrics from
     * @param dp int value to convert
     * @return int value in PX
     */
    public static int dpToPx(Resources res, int dp) {
        // Scales by display density and truncates, e.g. 10 dp at density 1.5 gives 15 px, 3 dp at
        // 1.33 gives 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, res.getDisplayMetrics());
    }
}
