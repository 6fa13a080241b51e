/*
 * Static geometry and bitmap helpers for a zoomable image view. creatBitmap turns an ascending
 * array of black-pixel indices into a black-and-white, vertically flipped RGB_565 bitmap; it
 * halves grids above SAVE_IMG_MAX_PIX recursively and fills each small piece through
 * oneDegreeToOneDegree. The point and rectangle converters map between view and image coordinates
 * with a Matrix or its inverse, borrowing and returning temporary objects through
 * PinchImageView.MathUtils. The hit tests, snapping and fine-tune methods for segments and arcs
 * build on distance, calcAngle2, checkNumInTwoNum and the five-argument getCenterPoint. The matrix
 * readers pull scale, translation and rotation out of the nine Matrix values, and getMatrixScale
 * reuses the shared scaleValue buffer.
 */
package com.gs.gsmap.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.veldenia.gsview.huge.PinchImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe: 工具类
 */
public class Util {
    /**
     * Shared buffer that getMatrixScale fills and returns on every call, so a later call
     * overwrites the array an earlier caller still holds.
     */
    private static float[] scaleValue=new float[9];

    /**
     * 一维数组改成一维的二值数组
     *
     * @param ints
     * @param width
     * @param height
     * @return
     */
    public static int[] oneDegreeToOneDegree(int[] ints, int width, int height) {
        int[] result = new int[width * height];
        int a;
        for (a = 0; a < result.length; a++) {
            result[a] = Color.WHITE;

        }

        // Each entry is a flat index below width*height; an index out of that range throws
        // ArrayIndexOutOfBoundsException, and a repeated index just paints the same pixel again.
        for (a = 0; a < ints.length; a++) {
            result[ints[a]] = Color.BLACK;
        }

        return result;
    }

    //bitmap图片最大的像素数
    public static final long SAVE_IMG_MAX_PIX = 500L * 500L;

    /**
     * 过大的图需要切割创建bitmap
     *
     * @param ints
     * @param width
     * @param height
     * @return
     */
    public static Bitmap creatBitmap(int[] ints, int width, int height) {
        Matrix matrix ;
        Canvas canvas;
        Bitmap bitmap;//结果位图
        // width*height is computed in int before it is compared with the long limit, so 500x500
        // (250000) still takes the direct branch.
        if (width * height >  SAVE_IMG_MAX_PIX) {
            // Flat index of the first pixel in row height/2. Values below it belong to the lower
            // half, and values from it upward belong to the upper half.
            int integer = width * (height / 2);
            int half = integer;
            int i = -1;

            //根据和最大像素点尺寸一半相近的下标切割原来的数组
            while (i < 0 && integer > 0) {
                // Requires ints sorted ascending. Walks down from just below half until a value is
                // found, or past 0 when ints holds no value below half.
                integer--;
                i = Arrays.binarySearch(ints, integer);
            }
            // After a hit at index j, i becomes j+1, the count of leading values up to the found
            // one. If the search reached 0 with no hit and ints has no negatives, binarySearch
            // returned -1, so i becomes 0 and ints1 is empty.
            i++;

            //两部分
            int[] ints1 = Arrays.copyOf(ints, i);
            int[] ints2 = new int[ints.length - ints1.length];//剩余部分
            System.arraycopy(ints, ints1.length, ints2, 0, ints2.length);

            //剩余部分修正下标
            for (int j = 0; j < ints2.length; j++) {
                // Rebases the upper part onto its own grid. Example: 600x1000 gives half 300000 and
                // two 600x500 pieces.
                ints2[j] -= half;
            }

            //小尺寸去绘制
            int myHeight = height / 2;
            // Each half recurses until its area is within SAVE_IMG_MAX_PIX, so a very tall grid is
            // split several times.
            Bitmap bitmap1 = creatBitmap(ints1, width, myHeight);
            Bitmap bitmap2 = creatBitmap(ints2, width, height - myHeight);


            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
            // Each leaf is flipped vertically, so lower indices must appear at the bottom. For
            // height 1001, myHeight is 500: bitmap1 is drawn at y=501 and bitmap2 fills rows 0 to
            // 500.
            canvas.drawBitmap(bitmap1, 0, height - myHeight, null);
            canvas.drawBitmap(bitmap2, 0, 0, null);

            // The halves are no longer needed once they are drawn into the combined bitmap, so
            // their pixel memory is released here.
            bitmap1.recycle();
            bitmap2.recycle();

        } else {
            bitmap = Bitmap.createBitmap(Util.oneDegreeToOneDegree(ints, width, height), width, height, Bitmap.Config.RGB_565);
            //翻转图像
            matrix = new Matrix();
            // A scale of (1, -1) mirrors the rows, so grid row 0 ends up as the bottom row of the
            // returned bitmap.
            matrix.setScale(1, -1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            System.gc();
        }

        return bitmap;
    }

    public static int[] twoDegreeToOneDegree(int[][] two, int width, int height) {
        int index = 0;
        int[] oneDegree = new int[width * height];
        // The outer loop runs over the first index, so two[i][j] lands at i*height + j. two needs
        // at least width rows, each at least height long.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                oneDegree[index] = two[i][j];
                index++;
            }
        }
        return oneDegree;
    }

    /**
     * 根据缩放过的图片，回到点的原始坐标，返回图片尺寸相对坐标点
     *
     * @param x
     * @param y
     * @param matrix
     * @return
     */
    public static PointF changeRelativePoint(float x, float y, Matrix matrix) {
        float[] points = new float[]{x, y};
        //使用缩放矩阵的逆矩阵，求原始图片中的坐标
        Matrix iMatrix = PinchImageView.MathUtils.matrixTake();
        // Maps a view point back to image space. Android's invert only writes the result when the
        // matrix is invertible.
        matrix.invert(iMatrix);
        iMatrix.mapPoints(points);

        PointF pointF = new PointF();

        // The cast truncates toward zero, so 12.9 becomes 12 and -0.7 becomes 0.
        pointF.x = (int) points[0];
        pointF.y = (int) points[1];

        // Hands the borrowed matrix back to the MathUtils pool once mapping is finished.
        PinchImageView.MathUtils.matrixGiven(iMatrix);

        return pointF;
    }

    /**
     * 已知图片尺寸相对坐标点，返回在缩放的图片上定位点的实际显示坐标
     *
     * @param x
     * @param y
     * @param matrix
     * @return
     */
    public static PointF changeAbslutePoint(float x, float y, Matrix matrix) {
        float[] points = new float[]{x, y};
        //使用缩放矩阵，求显示的坐标
        matrix.mapPoints(points);

        PointF pointF = new PointF();

        pointF.x = (int) points[0];

        pointF.y = (int) points[1];

        return pointF;
    }


    /**
     * 吧ImageView显示的范围转换成Bitmap的坐标范围
     *
     * @param matrix
     * @return
     */
    public static Rect getVisibleRect(Matrix matrix, Rect original) {

        Matrix inverse = PinchImageView.MathUtils.matrixTake();
        RectF rectF = PinchImageView.MathUtils.rectFTake(original);
        matrix.invert(inverse);
        // mapRect stores the axis-aligned bounding box of the mapped rectangle, so a rotated view
        // yields a larger box.
        inverse.mapRect(rectF);

        // The caller's Rect is overwritten with the truncated bounds and returned as the same
        // object.
        original.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);

        // Both borrowed objects go back to the MathUtils pool.
        PinchImageView.MathUtils.matrixGiven(inverse);
        PinchImageView.MathUtils.rectFGiven(rectF);

        return original;
    }


    private static double pointToLine(float x1, float y1, float x2, float y2, float x0, float y0) {
        double space;
        double a, b, c;
        a = distance(x1, y1, x2, y2);// 线段的长度
        b = distance(x1, y1, x0, y0);// (x1,y1)到点的距离
        c = distance(x2, y2, x0, y0);// (x2,y2)到点的距离
        // Exact floating-point equality, so a point only a rounding error off the segment falls
        // through to the tests below.
        if (c + b == a) {// 点在线段上
            return 0;
        }
        if (a <= 0.00001) {// 不是线段，是一个点
            return b;
        }
        // If the angle at (x1,y1) is right or obtuse, the nearest point of the segment is that
        // endpoint, so its distance b is returned.
        if (c * c >= a * a + b * b) /* 外面 */ {
            return b;
        }
        if (b * b >= a * a + c * c) /* 外面 */ {
            return c;
        }
        double p = (a + b + c) / 2;// 半周长
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        // Height of the triangle over base a. For segment (0,0)-(4,0) and point (2,3): a=4,
        // b=c≈3.606, p≈5.606, s=6, so the result is 12/4=3.
        space = 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）

        return space;
    }

    /**
     * 计算点到线段的距离
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param x0
     * @param y0
     * @return 点到线段的距离是否小于t
     */
    public static boolean checkPointToLine(float x1, float y1, float x2, float y2, float x0, float y0, float t) {
        double a, b, c, space;
        a = distance(x1, y1, x2, y2);// 线段的长度
        b = distance(x1, y1, x0, y0);// (x1,y1)到点的距离
        c = distance(x2, y2, x0, y0);// (x2,y2)到点的距离
        if (c + b == a) {// 点在线段上
            return true;
        }
        // Unlike pointToLine, a degenerate segment and a point lying beyond either end both answer
        // false, even when the point is within t of an endpoint.
        if (a <= 0.00001) {// 不是线段，是一个点
            return false;
        }
        if (c * c >= a * a + b * b) /* 外面 */ {
            return false;
        }
        if (b * b >= a * a + c * c) /* 外面 */ {
            return false;
        }
        double p = (a + b + c) / 2;// 半周长
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        space = 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）

        return space < t;
    }

    public static boolean checkPointToAngle(float pointX, float pointY, float startX, float startY, float endX, float endY, float t, float R) {

        /**
         * 首先圆心点
         */
        PointF centerPoint = Util.getCenterPoint(pointX, pointY, startX, startY, R);

        /**
         * 首先要确认点在这边弧线上，首先判断点到圆心的距离,
         * 特殊情况,点是圆心，不是在这段弧线上
         */
        double pointToCenter = Util.distance(endX, endY, centerPoint.x, centerPoint.y);
        // First gate: the point must lie within t of the circle of radius |R|, whatever its
        // direction from the center.
        if (Math.abs(pointToCenter - Math.abs(R)) < t) {

            // 接下来判断角度,手机以左上为圆心，所以，需要设置一个参照点,利用直角三角形获取角度、
            int startAngle = (int) Util.calcAngle2(pointX, pointY, centerPoint.x, centerPoint.y);
            int endAngle = (int) Util.calcAngle2(startX, startY, centerPoint.x, centerPoint.y);
            int pointAngle = (int) Util.calcAngle2(endX, endY, centerPoint.x, centerPoint.y);
            // The arc is taken as the shorter of the two angular spans. A gap above 180 means that
            // span crosses 0°, so it is tested as the two pieces [0,min] and [max,360].
            if (Math.abs(startAngle - endAngle) > 180) {
                return Util.checkNumInTwoNum(pointAngle, 0, Math.min(startAngle, endAngle)) || Util.checkNumInTwoNum(pointAngle, Math.max(startAngle, endAngle), 360);
            } else {
                return Util.checkNumInTwoNum(pointAngle, Math.min(startAngle, endAngle), Math.max(startAngle, endAngle));
            }
        }
        return false;
    }

    /**
     * 计算平面上一点在整个坐标系中的角度，（直角坐标系）
     *
     * @param x0
     * @param y0
     * @param x
     * @param y
     * @return
     */
    public static double calcAngle2(float x0, float y0, float x, float y) {
        double x1 = x - x0, y1 = y - y0;
        double angle = Math.atan(Math.abs(y1) / Math.abs(x1));
        // Converts radians to degrees. A zero dx gives atan(Infinity) = 90°, and coincident points
        // give NaN, which the first branch returns.
        angle = 180 / (Math.PI / angle);
        // Angle of (x,y) seen from (x0,y0), measured from +x toward +y. For example, dx=-1, dy=1
        // gives 180-45=135.
        if (x1 >= 0 && y1 >= 0) {
            return angle;
        }
        if (x1 <= 0 && y1 >= 0) {
            return 180 - angle;
        }
        if (x1 <= 0 && y1 <= 0) {
            return 180 + angle;
        }
        if (x1 >= 0 && y1 <= 0) {
            return 360 - angle;
        }
        return 0;
    }


    /**
     * 计算两点间的距离 = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        float x3 = x1 - x2;
        float y3 = y1 - y2;
        // The squares are computed in float and only the square root is taken in double.
        return Math.sqrt(x3 * x3 + y3 * y3);
    }

    /**
     * 计算平面上一点在整个坐标系（屏幕几何坐标系）中的角度
     *
     * @param x0
     * @param y0
     * @param x
     * @param y
     * @return
     */
    public static int calcAngle(float x0, float y0, float x, float y) {
        // Angle of (x0,y0) seen from (x,y), from +x toward +y, truncated to an int. x0 - x is
        // reversed against y - y0 to produce that direction.
        double x2 = x0 - x, y2 = y - y0;
        if (x2 == 0) {
            // Coincident points also reach this branch and return 270.
            return y2 < 0 ? 90 : 270;
        } else if (y2 == 0) {
            return x2 > 0 ? 0 : 180;
        }
        double angle = Math.abs((Math.atan(y2 / x2)) / Math.PI * 180);
        if (y2 < 0 && x2 > 0) {
            return (int) angle;
        } else if (y2 < 0 && x2 < 0) {
            return (int) (180 - angle);
        } else if (y2 > 0 && x2 < 0) {
            return (int) (180 + angle);
        } else {
            // For example, (x0,y0)=(1,-1) and (x,y)=(0,0) give x2=1 and y2=1, which falls here and
            // yields 360-45=315.
            return (int) (360 - angle);
        }
    }


    /**
     * 计算圆心点
     *
     * @param x
     * @param y
     * @param x1
     * @param y1
     * @return PointF
     */
    public static PointF getCenterPoint(float x, float y, float x1, float y1, float r) {
        PointF centerPoint = new PointF();
        //弧形
        // 1、获取弦的中点
        double xmid = (x + x1) / 2.0f;
        double ymid = (y + y1) / 2.0f;

        // 2、求中点到圆心的距离
        float distance = (float) Math.sqrt((xmid - x) * (xmid - x) + (ymid - y) * (ymid - y));
        // A radius shorter than half the chord cannot reach both ends, so it is raised to exactly
        // half the chord, keeping its sign; r=0 becomes -distance.
        if (Math.abs(r) < Math.abs(distance)) {
            r = r > 0 ? distance : -distance;
        }
        // Distance from the chord midpoint to the center, from Pythagoras on half chord and
        // radius.
        double datw = Math.sqrt(r * r - distance * distance);


        double dx = Math.sqrt((x1 - x) * (x1 - x) + (y1 - y) * (y1 - y));

        double rx = 0;
        double ry = 0;

        //(y-y1), -(x-x1)为弦中点到圆心的方向
        if (r > 0) {
            rx = (y - y1);
            ry = -(x - x1);
        } else {
            rx = -(y - y1);
            ry = (x - x1);
        }
        // dx is the full chord length and normalizes the perpendicular. Coincident ends make it 0
        // and give NaN coordinates.
        centerPoint.set((float) (xmid + datw * (rx / dx)), (float) (ymid + datw * (ry / dx)));

        return centerPoint;
    }

    public static PointF getCenterPoint(float x, float y, float x1, float y1) {
        PointF centerPoint = new PointF();
        //弧形
        // 1、获取弦的中点
        double xmid = (x + x1) / 2.0f;
        double ymid = (y + y1) / 2.0f;


        centerPoint.set((float) xmid, (float) ymid);

        return centerPoint;
    }

    /**
     * 根据矩阵计算缩放比例
     *
     * @param matrix
     * @return
     */
    public static float getScale(Matrix matrix) {
        float[] scales = getMatrixScale(matrix);
        // Combines values[MSCALE_X] and values[MSKEW_Y], so a scale of 2 rotated 90° (0 and 2)
        // still gives 2. A null matrix gives 0.
        return (float) Math.sqrt(scales[0] * scales[0] + scales[1] * scales[1]);
    }

    public static float[] getMatrixScale(Matrix matrix) {
        float[] point;
        if (matrix != null) {
            matrix.getValues(scaleValue);
            point =scaleValue ;
            // Element 1 is overwritten with MSKEW_Y, so the returned 9-element buffer no longer
            // mirrors the matrix. Only elements 0 and 1 are meaningful.
            point[1] = point[3];
        } else {
            point = new float[2];
        }
        return point;
    }

    public static float[] getMatrixTrans(Matrix matrix) {
        float[] point;
        if (matrix != null) {
            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);

            // Indices 2 and 5 are MTRANS_X and MTRANS_Y; a null matrix yields {0, 0}.
            point = new float[]{matrixValues[2], matrixValues[5]};

        } else {
            point = new float[2];
        }
        return point;
    }

    public static float getMatrixRotateAngle(Matrix matrix) {
        float[] point;
        if (matrix != null) {
            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);

            // Takes sine from -MSKEW_X and cosine from MSCALE_X, scaled by any uniform scale.
            // Dividing by their length below removes that scale.
            point = new float[]{-matrixValues[1], matrixValues[0]};
        } else {
            point = new float[2];
        }

        double value = Math.sqrt(point[0] * point[0] + point[1] * point[1]);
        double sin = Math.asin(point[0] / value);
        double cos = Math.acos(point[1] / value);

        float acos = (float) (cos * 180 / Math.PI);
        // acos only covers 0 to 180°, so a negative sine mirrors the angle; a -90° rotation gives
        // acos 90 and then 270.
        if (sin < 0) {
            acos = 360 - acos;
        }

        // A null matrix makes the length 0 and the ratios NaN, which is reported as 0.
        acos = Float.isNaN(acos) ? 0 : acos;
        return acos;
    }

    // 射线法判断点是否在多边形内
    public static boolean isPointInPolygon(PointF point, List<PointF> pts) {
        int intersectCount = 0;/**cross points count of x */
        int i = 0;
        while (i < pts.size()) {
            PointF p1 = pts.get(i);/**left vertex*/
            i++;
            PointF p2 = pts.get(i % pts.size());/**right vertex*/
            // Horizontal edges cannot cross a horizontal ray, and skipping them also avoids
            // dividing by zero below.
            if (p1.y == p2.y) {/**horizontal ray*/
                continue;
            }
            // The half-open y range counts a vertex shared by two edges only once.
            if (point.y < Math.min(p1.y, p2.y) || point.y >= Math.max(p1.y, p2.y)) {/**ray is outside of our interests*/
                continue;
            }
            double xinters = (double) (point.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;/**cross point of x*/
            // Only crossings strictly to the right of the point count, so the ray runs toward +x.
            // An empty list never enters the loop and returns false.
            if (xinters > point.x) {/**before ray*/
                ++intersectCount;
            }
        }

        return intersectCount % 2 == 1;/**奇数在多边形内**/
    }

    public static boolean isPointInCircle(PointF point, double R, PointF centerPoint, double t) {
        double distance = Util.distance(point.x, point.y, centerPoint.x, centerPoint.y);

        // True when the point lies within t of the circle's edge; a point near the center of a
        // large circle returns false.
        return Math.abs(Math.abs(R) - distance) <= t;
    }


    /**
     * 计算直线外的一点和直线的垂直点
     *
     * @param startX 直线起点x
     * @param startY 直线起点y
     * @param endX   直线终点x
     * @param endY   直线终点y
     * @param pointX 点x
     * @param pointY 点y
     * @return 垂直点的坐标
     */
    public static PointF calPointVerticalTwoPoint(float startX, float startY, float endX, float endY, float pointX, float pointY) {
        double a = 0, b = 0, c = 0, space;

        PointF pointF = new PointF();

        a = Util.distance(startX, startY, endX, endY);// 线段的长度
        b = Util.distance(startX, startY, pointX, pointY);// (x1,y1)到点的距离
        c = Util.distance(endX, endY, pointX, pointY);// (x2,y2)到点的距离
        // A point exactly on the segment is its own foot. A zero-length segment would make a=0 and
        // the divisions below non-finite.
        if (c + b == a) {// 点在线段上 算上边界
            pointF.x = pointX;
            pointF.y = pointY;
            return pointF;
        }

        double p = (a + b + c) / 2;// 半周长
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        space = 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）

        // Distance along the line from start to the foot. It is never negative, so the result
        // always lies on the ray from start toward end.
        double d = Math.sqrt(b * b - space * space);

        // For start (0,0), end (4,0) and point (1,3): space=3 and d=sqrt(10-9)=1, giving (1,0).
        pointF.x = (float) (d * (endX - startX) / a + startX);
        pointF.y = (float) (d * (endY - startY) / a + startY);

        return pointF;
    }

    /**
     * 计算在圆弧上的坐标
     *
     * @param startX 起点x
     * @param startY 起点y
     * @param endX   终点x
     * @param endY   终点y
     * @param pointX 点x
     * @param pointY 点y
     * @param r      半径
     * @return
     */
    public static PointF calPointAngleTwoPoint(float startX, float startY, float endX, float endY, float pointX, float pointY, float r) {

        PointF pointF = new PointF();

        PointF centerPoint = getCenterPoint(startX, startY, endX, endY, r);
        double distance = distance(centerPoint.x, centerPoint.y, pointX, pointY);
        double d = Math.abs(r);

        // Radial projection onto a circle of radius |r| around the arc center; a point at the
        // center divides by zero.
        pointF.x = (float) (d * (pointX - centerPoint.x) / distance + centerPoint.x);
        pointF.y = (float) (d * (pointY - centerPoint.y) / distance + centerPoint.y);

        return pointF;
    }


    /**
     * 计算实时细调点
     *
     * @param startX 起点x
     * @param startY 起点y
     * @param endX   终点x
     * @param endY   终点y
     * @param pointX 点x
     * @param pointY 点y
     */
    public static PointF pointVerticalFineTune(float startX, float startY, float endX, float endY, float pointX, float pointY, float offsetX) {

        PointF pointF = new PointF();

        // A zero offset returns the point unchanged; for any other offset, a point equal to start
        // divides by zero below.
        if (offsetX == 0) {
            pointF.x = pointX;
            pointF.y = pointY;
            return pointF;
        }

        double distance = Util.distance(startX, startY, pointX, pointY);// 起点到点的距离

        // Scales the start-to-point vector so its length becomes distance+offsetX, moving the
        // point along the line through start.
        double val = (distance + offsetX) / distance;

        pointF.x = (float) ((pointX - startX) * val + startX);
        pointF.y = (float) ((pointY - startY) * val + startY);

        double distanceBtoF = Util.distance(startX, startY, endX, endY);// 线段的长度

        if (offsetX > 0) {
            double distanceAToF = Util.distance(startX, startY, pointF.x, pointF.y);// 起点到新点的距离
            // Forward moves stop at end. With start (0,0), end (10,0) and point (4,0), offset 3
            // gives (7,0) and offset 8 gives end.
            if (distanceAToF >= distanceBtoF) {
                pointF.x = endX;
                pointF.y = endY;
                return pointF;
            } else {
                return pointF;
            }
        }
        double distanceEToF = Util.distance(endX, endY, pointF.x, pointF.y);// 终点到新点的距离
        // Backward moves stop at start. With the same points, offset -6 gives (-2,0), which is 12
        // from end and is replaced by start.
        if (distanceEToF >= distanceBtoF) {

            pointF.x = startX;
            pointF.y = startY;

            return pointF;
        } else {
            return pointF;
        }
    }


    /**
     * 结合当前点更新圆弧
     *
     * @param startX 起点x
     * @param startY 起点y
     * @param endX   终点x
     * @param endY   终点y
     * @param r      物理曲率半径
     * @param offset 当前操作点偏移值
     */
    public static PointF pointAngleFineTune(float startX, float startY, float endX, float endY, float pointX, float pointY, float offset, float r) {
        PointF pointF = new PointF();

        PointF centerPoint = Util.getCenterPoint(startX, startY, endX, endY, r);

        // The offset is turned into an angle of offset/60 radians (60 gives about 57.3°), and the
        // point is rotated about the arc center by it.
        double beta = offset / 60;
        double newX = (pointX - centerPoint.x) * Math.cos(beta) - (pointY - centerPoint.y) * Math.sin(beta) + centerPoint.x;
        double newY = (pointX - centerPoint.x) * Math.sin(beta) + (pointY - centerPoint.y) * Math.cos(beta) + centerPoint.y;

        pointF.x = (float) newX;
        pointF.y = (float) newY;

        double pointAngle = calcAngle2(pointF.x, pointF.y, centerPoint.x, centerPoint.y);
        double startAngle = calcAngle2(startX, startY, centerPoint.x, centerPoint.y);
        double endAngle = calcAngle2(endX, endY, centerPoint.x, centerPoint.y);
        // Same range test as checkPointToAngle, using untruncated angles.
        if (Math.abs(startAngle - endAngle) > 180) {
            if (Util.checkNumInTwoNum((float) pointAngle, 0, (float) Math.min(startAngle, endAngle)) ||
                    Util.checkNumInTwoNum((float) pointAngle, (float) Math.max(startAngle, endAngle), 360)) {
                return pointF;
            } else {
                // When rotation leaves the arc, the signs of r and offset pick which end to clamp
                // to. Any case not listed, including a zero offset or zero r, clamps to end.
                if (r > 0 && offset > 0) {
                    pointF.x = endX;
                    pointF.y = endY;
                } else if (r < 0 && offset > 0) {
                    pointF.x = startX;
                    pointF.y = startY;
                } else if (r > 0 && offset < 0) {
                    pointF.x = startX;
                    pointF.y = startY;
                } else {
                    pointF.x = endX;
                    pointF.y = endY;
                }
                return pointF;
            }
        } else {
            if (Util.checkNumInTwoNum((float) pointAngle, (float) Math.min(startAngle, endAngle), (float) Math.max(startAngle, endAngle))) {
                return pointF;
            } else {
                if (r > 0 && offset > 0) {
                    pointF.x = endX;
                    pointF.y = endY;
                } else if (r < 0 && offset > 0) {
                    pointF.x = startX;
                    pointF.y = startY;
                } else if (r > 0 && offset < 0) {
                    pointF.x = startX;
                    pointF.y = startY;
                } else {
                    pointF.x = endX;
                    pointF.y = endY;
                }
                return pointF;
            }
        }
    }


    /**
     * 获取字符串长度
     *
     * @param text
     * @param paint
     * @return
     */
    public static int computeMaxStringWidth(String text, Paint paint) {

        float maxWidth = Math.max(paint.measureText(text), 0.0F);

        // Adding 0.5 before the int cast rounds half up, so 12.5 gives 13.
        return (int) (maxWidth + 0.5);
    }

    /**
     * measure方法取数据时，不能处理过大的数据,只能分解
     *
     * @param path
     * @return
     */
    public static List<Path> incisePath(Path path) {
        // PathMeasure reads the path's first contour, so the length and both segments below come
        // from that contour.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        List<Path> paths = new ArrayList<>();
        //如果大于期望分段，就切割
        if (length > 10000f) {
            Path path1 = new Path();
            length /= 2;
            pathMeasure.getSegment(0f, length, path1, true);
            Path path2 = new Path();
            // length was halved above, so the full length is read again for the second piece's
            // end. Passing true starts each piece with a moveTo.
            pathMeasure.getSegment(length, pathMeasure.getLength(), path2, true);

            paths.addAll(incisePath(path1));
            paths.addAll(incisePath(path2));
        } else {
            paths.add(path);
        }
        return paths;
    }

    public static boolean checkNumInTwoNum(float num, float startNum, float endNum) {
        // Both bounds are inclusive; if startNum exceeds endNum the result is always false.
        if (num >= startNum && num <= endNum) {
            return true;
        }
        return false;
    }

}
