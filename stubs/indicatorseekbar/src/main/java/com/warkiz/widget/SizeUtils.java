// Stand-in for IndicatorSeekBar's SizeUtils: converts dp to pixels for the context's display.
package com.warkiz.widget;

import android.content.Context;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
