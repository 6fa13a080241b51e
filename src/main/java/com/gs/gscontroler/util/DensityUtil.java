/*
 * Converts between dp, sp and pixels using the given context's display density, and reads
 * dimension resources as pixel sizes from the application's resources.
 */
package com.gs.gscontroler.util;

import android.content.Context;

import com.gs.gscontroler.base.MainApplication;

/**
 * dp, sp and dimension resources to pixels (and pixels back to dp).
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest int: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getDimen(int id) {
        return MainApplication.getInstance().getResources().getDimensionPixelSize(id);
    }
}
