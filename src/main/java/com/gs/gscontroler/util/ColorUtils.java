/*
 * Builds the ColorStateLists for a checkable control's thumb and track from one tint color, and
 * maps map-point status codes to their marker drawables and label colors. ColorStateList takes the
 * first state set that matches the view's current state. Each array therefore lists disabled cases
 * before pressed ones, and ends with the plain checked and unchecked fallbacks. getPointColor and
 * getPointTypeByRes are inverse lookups over the same twelve status codes, and unlisted values
 * fall back to status 2.
 */
package com.gs.gscontroler.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.gs.gscontroler.R;

public class ColorUtils {
    /**
     * A negated attribute in a state set means that state must be absent.
     */
    private static final int ENABLE_ATTR = android.R.attr.state_enabled;
    private static final int CHECKED_ATTR = android.R.attr.state_checked;
    private static final int PRESSED_ATTR = android.R.attr.state_pressed;

    /**
     * 根据着色生成滑块的 ColorStateList
     *
     * @param tintColor 着色
     */
    public static ColorStateList generateThumbColorWithTintColor(int tintColor) {
        // Disabled-and-checked must come before plain disabled, since the first match wins.
        int[] stateSet0 = {-ENABLE_ATTR, CHECKED_ATTR};
        int[] stateSet1 = {-ENABLE_ATTR};
        int[] stateSet2 = {PRESSED_ATTR, -CHECKED_ATTR};
        int[] stateSet3 = {PRESSED_ATTR, CHECKED_ATTR};
        int[] stateSet4 = {CHECKED_ATTR};
        int[] stateSet5 = {-CHECKED_ATTR};
        int[][] states = new int[][]{
                stateSet0,
                stateSet1,
                stateSet2,
                stateSet3,
                stateSet4,
                stateSet5,
        };
        // Subtracting only in the top byte lowers alpha and leaves RGB as is; an opaque tint
        // 0xff2196f3 becomes 0x552196f3. A tint whose alpha is below 0xaa wraps around within that
        // byte.
        int adjustTint80 = tintColor - 0xaa000000;
        // Same alpha drop by 0x99, giving alpha 0x66 for an opaque tint; used for both pressed
        // sets.
        int adjustTint40 = tintColor - 0x99000000;
        // Forces full opacity whatever the tint's alpha.
        int adjustTint100 = tintColor | 0xff000000;
        int adjustTintEE = 0xffeeeeee;
        // Colors pair with states by index: disabled-checked, disabled, pressed-unchecked,
        // pressed-checked, checked, unchecked.
        int[] colors = new int[]{
                adjustTint80,
                0xffbababa,
                adjustTint40,
                adjustTint40,
                adjustTint100,
                adjustTintEE,
        };
        return new ColorStateList(states, colors);
    }

    /**
     * 根据着色生成条带的 ColorStateList
     *
     * @param tintColor 着色
     */
    public static ColorStateList generateBackColorWithTintColor(int tintColor) {
        int[] stateSet0 = {-ENABLE_ATTR, CHECKED_ATTR};
        int[] stateSet1 = {-ENABLE_ATTR};
        // Checked-pressed comes before unchecked-pressed, and both come ahead of the plain checked
        // and unchecked entries.
        int[] stateSet2 = {CHECKED_ATTR, PRESSED_ATTR};
        int[] stateSet3 = {-CHECKED_ATTR, PRESSED_ATTR};
        int[] stateSet4 = {CHECKED_ATTR};
        int[] stateSet5 = {-CHECKED_ATTR};
        int[][] states = new int[][]{
                stateSet0,
                stateSet1,
                stateSet2,
                stateSet3,
                stateSet4,
                stateSet5,
        };
        // An opaque tint gets alpha 0x2f here and 0x1e in adjustTint20, with RGB untouched; the
        // fixed 0x10000000 and 0x20000000 are translucent black.
        int adjustTint60 = tintColor - 0xd0000000;
        int adjustTint12 = 0x10000000;
        int adjustTint20 = tintColor - 0xe1000000;
        int adjustTint20R = 0x20000000;
        int[] colors = new int[]{
                adjustTint20,
                adjustTint12,
                adjustTint60,
                adjustTint20R,
                adjustTint60,
                adjustTint20R,
        };
        return new ColorStateList(states, colors);
    }

    //点坐标图
    public static int getPointColor(int status) {
        // Any status without a case, e.g. 4 or 5, gets the same drawable as status 2.
        int res = R.drawable.easy_ic_map_edit_point2;
        switch (status) {
            case 0:
                res = R.drawable.easy_ic_map_edit_point0;
                break;
            case 1:
                res = R.drawable.easy_ic_map_edit_point1;
                break;
            case 2:
                res = R.drawable.easy_ic_map_edit_point2;
                break;
            case 3:
                res = R.drawable.rfid_position;
                break;
            case 6:
                res = R.drawable.green_position;
                break;
            case 7:
                res = R.drawable.easy_ic_map_edit_point7;
                break;
            case 10:
                res = R.drawable.easy_ic_map_edit_point10;
                break;
            case 11:
                res = R.drawable.easy_ic_map_edit_point11;
                break;
            case 13:
                res = R.drawable.easy_ic_map_edit_point13;
                break;
            case 16:
                res = R.drawable.easy_ic_map_edit_point16;
                break;
            case 17:
                res = R.drawable.easy_ic_map_edit_point17;
                break;
            case 20:
                res = R.drawable.easy_ic_map_edit_point20;
                break;
        }
        return res;
    }

    public static int getPointTypeByRes(int res) {
        // Reverse of getPointColor: each status it maps comes back as itself, and unknown
        // resources give 2.
        int status = 2;
        if (res == R.drawable.easy_ic_map_edit_point0) {
            status = 0;
        } else if (res == R.drawable.easy_ic_map_edit_point1) {
            status = 1;
        } else if (res == R.drawable.easy_ic_map_edit_point2) {
            status = 2;
        } else if (res == R.drawable.rfid_position) {
            status = 3;
        } else if (res == R.drawable.easy_ic_map_edit_point10) {
            status = 10;
        } else if (res == R.drawable.easy_ic_map_edit_point11) {
            status = 11;
        } else if (res == R.drawable.easy_ic_map_edit_point13) {
            status = 13;
        } else if (res == R.drawable.green_position) {
            status = 6;
        } else if (res == R.drawable.easy_ic_map_edit_point7) {
            status = 7;
        } else if (res == R.drawable.easy_ic_map_edit_point16) {
            status = 16;
        } else if (res == R.drawable.easy_ic_map_edit_point17) {
            status = 17;
        } else if (res == R.drawable.easy_ic_map_edit_point20) {
            status = 20;
        }
        return status;
    }

    public static int getPointTextColor(int status) {
        // Statuses without a case get black, including 3 and 6, which do have drawables.
        int color = Color.BLACK;
        switch (status) {
            case 0:
                color = Color.parseColor("#2598CF");
                break;
            case 1:
                color = Color.parseColor("#00AA5B");
                break;
            case 2:
                color = Color.parseColor("#1E6FFF");
                break;
            case 10:
                color = Color.parseColor("#D1900C");
                break;
            case 11:
                color = Color.parseColor("#633A06");
                break;
            case 13:
                color = Color.parseColor("#EE6315");
                break;
            case 7:
                color = Color.parseColor("#C2BA52");
                break;
            case 16:
                color = Color.parseColor("#1E1C1C");
                break;
            case 17:
                color = Color.parseColor("#E16896");
                break;
            case 20:
                color = Color.parseColor("#A55BF5");
                break;
        }
        return color;
    }
}
