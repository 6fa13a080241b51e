/*
 * Plane geometry on screen points: distance, the angle of a point around a center, and the point
 * at a given radius along that angle.
 */
package com.gs.gscontroler.util;

import android.graphics.Point;

public class MathUtils {

    public static double getLength(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public static Point getBorderPoint(Point center, Point point, int radius) {
        float arc = getRadian(center, point);
        return new Point(center.x + (int)(radius * Math.cos(arc)), center.y + (int)(radius * Math.sin(arc)));
    }

    public static float getRadian(Point center, Point point) {
        float x = point.x - center.x;
        float y = point.y - center.y;
        // Angle in (-π, π]: for center (0,0) and point (0,-5), acos(0) = π/2, negated because
        // point.y is above center, giving -π/2; equal points produce NaN.
        return (float) Math.acos(x / (float)Math.sqrt(x * x + y * y)) * (point.y < center.y ? -1 : 1);

    }

}
