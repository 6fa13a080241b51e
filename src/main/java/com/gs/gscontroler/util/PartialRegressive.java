/*
 * Smooths a polyline point by point. Each interior point is replaced by the weighted average of
 * its window only when the window's points lie close to a line, measured by a correlation ratio of
 * at least 0.6; otherwise the original point is kept.
 */
package com.gs.gscontroler.util;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PartialRegressive {

    /**
     * weights should have odd length with step = length / 2. Windows that would cross either end
     * are copied unchanged.
     */
    public static List<PointF> partialRegressive(List<PointF> pointFs, float[] weights) {
        List<PointF> smoothedPointFs = new ArrayList<>();
        int step = weights.length / 2;
        for (int i = 0; i < pointFs.size(); i++) {
            PointF smoothedPoint = new PointF();
            int begin = i >= step ? i - step : 0;
            // Near the ends the window is clipped, so end - begin falls short of 2 * step; with
            // step 2, index 0 gives begin 0 and end 2 and the point is copied.
            int end = i < pointFs.size()-1-step ? i + step : pointFs.size()-1;
            if (end - begin != step *2){
                smoothedPoint.x = pointFs.get(i).x;
                smoothedPoint.y = pointFs.get(i).y;
                smoothedPointFs.add(smoothedPoint);
                continue;
            }
            for (int j = begin; j <= end; j++) {
                smoothedPoint.x += pointFs.get(j).x * weights[j - begin];
                smoothedPoint.y += pointFs.get(j).y * weights[j - begin];
            }
            // Spreads are measured around the weighted average, not the plain mean.
            double sumXX = 0;
            double sumYY = 0;
            double sumXY = 0;
            for (int j = begin; j <= end; j++) {
                sumXX += (pointFs.get(j).x - smoothedPoint.x) * (pointFs.get(j).x - smoothedPoint.x);
                sumYY += (pointFs.get(j).y - smoothedPoint.y) * (pointFs.get(j).y - smoothedPoint.y);
                sumXY += (pointFs.get(j).y - smoothedPoint.y) * (pointFs.get(j).x - smoothedPoint.x);
            }
            double sigmaX = sumXX / weights.length;
            double sigmaY = sumYY / weights.length;
            double sigmaXY = sumXY / weights.length;
            // Example: (0,0),(1,1),(2,2),(3,3),(4,4) with weights 0.2 give the average (2,2) and
            // sums 10, 10, 10, so the ratio is 1 and (2,2) is used. A window of identical points
            // gives 0/0 = NaN, the test is false, and the average is used.
            if (Math.abs(sigmaXY / Math.sqrt(sigmaX * sigmaY)) < 0.6) {
                // Adds the input PointF instance itself, so changing it in the result also changes
                // the input list.
                smoothedPointFs.add(pointFs.get(i));
            } else {
                smoothedPointFs.add(smoothedPoint);
            }
        }
        return smoothedPointFs;
    }

    public static List<PointF> partialRegressive(List<PointF> pointFs) {
        // Five equal weights make a plain 5-point moving average, with two points copied at each
        // end.
        return partialRegressive(pointFs, new float[]{0.2f, 0.2f, 0.2f, 0.2f, 0.2f});
    }
}
