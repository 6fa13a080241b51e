// Stand-in for FlycoDialog 1.3.2's drawable helper, which no registry here serves.
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class CornerUtils {
    public static Drawable cornerDrawable(int bgColor, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(bgColor);
        return drawable;
    }

    /** A pressed/normal background for a dialog button; position rounds the bottom corners: 0 left, 1 right, -1 both. */
    public static StateListDrawable btnSelector(float radius, int normalColor, int pressColor, int position) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, bottomCorners(pressColor, radius, position));
        selector.addState(new int[]{}, bottomCorners(normalColor, radius, position));
        return selector;
    }

    private static Drawable bottomCorners(int color, float radius, int position) {
        float left = position == 0 || position == -1 ? radius : 0;
        float right = position == 1 || position == -1 ? radius : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, right, right, left, left});
        drawable.setColor(color);
        return drawable;
    }
}
