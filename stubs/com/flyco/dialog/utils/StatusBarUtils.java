// Stand-in for FlycoDialog 1.3.2's status bar helper, which no registry here serves.
package com.flyco.dialog.utils;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtils {
    /** The system's status bar height in pixels, 0 when the system names none. */
    public static int getHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
