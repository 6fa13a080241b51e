/*
 * Static helpers for a bottom-left-origin map view. A sorted list of black-pixel indices becomes a
 * white RGB_565 bitmap; large maps are split in halves recursively and the halves are stacked
 * again. Points and rectangles are converted between view and content coordinates through a Matrix
 * and its inverse. The temporary Matrix and RectF objects are taken from PinchImageView.MathUtils
 * and handed back before returning. Geometry tests (segment distance, arc membership, angles,
 * circle centres from a chord and signed radius) feed hit testing and the fine-tune methods, which
 * move a point along a segment or arc and clamp it to the ends.
 */
package com.gs.gscontroler.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.veldenia.gsview.huge.PinchImageView;

import java.util.Arrays;
import java.util.List;

/**
 * 坐标处理工具函数
 */
public class DegreeUtil {
    /**
     * 根据数组（横向长度，纵向长度）显示图片
     *
     * @param data
     * @param width
     * @param height
     * @return
     */
    public static Bitmap creatBitmap(int[] data, int width, int height) {
        // Maps with more than 250000 pixels are drawn as two half-height bitmaps. Example: 600x500
        // = 300000 is split at row 250, so the split index is 600*250 = 150000. data must be
        // sorted ascending, because binarySearch below depends on that order.
        if (width * height > 250000) {
            // Row-major index of the first pixel of the upper half; indices below it belong to the
            // lower rows.
            int index_size_yuzhi = width * (height / 2);
            int i = index_size_yuzhi - 1;
            int[] data1 = null, data2 = null;
            int indexofString = -1;
            // Walks down from just below the split index until a value actually present in data is
            // found. If data holds no index below the split, the walk stops at zero and data1 is empty.
            while (indexofString < 0 && i >= 0) {
                indexofString = Arrays.binarySearch(data, i);
                i = i - 1;
            }
            // Turns the position of the largest index below the split into the number of elements
            // that go to the lower half.
            indexofString = indexofString + 1;
            data1 = Arrays.copyOf(data, indexofString);
            data2 = new int[data.length - data1.length];
            // data2 receives every index at or above the split. The loop below rebases them so
            // they start at zero inside the second half's own grid.
            System.arraycopy(data, data1.length, data2, 0, data2.length);
            for (int k = 0; k < data2.length; k++) {
                data2[k] = data2[k] - index_size_yuzhi;
            }

            // Odd heights give the extra row to the second half. For example, height 501 becomes
            // 250 and 251.
            int height_size = height / 2;
            Bitmap a = creatBitmap(data1, width, height_size);
            Bitmap b = creatBitmap(data2, width, height - height_size);

            Bitmap bitmapOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas mCanvas = new Canvas(bitmapOverlay);
            // Each half comes back flipped vertically, so the half holding the lower indices is
            // drawn at the bottom (y = height - height_size) and the other half at the top.
            mCanvas.drawBitmap(a, 0, height - height_size, null);
            mCanvas.drawBitmap(b, 0, 0, null);
            // The halves are no longer needed once their pixels have been drawn onto
            // bitmapOverlay, so they are recycled before the overlay is returned.
            a.recycle();
            b.recycle();
            return bitmapOverlay;
        } else {
            int[] cc = oneDegreeToOneDegree(data, width, height);
            Bitmap bitmap = Bitmap.createBitmap(cc, width, height,
                    Bitmap.Config.RGB_565);
            Matrix m = new Matrix();
            // A vertical flip puts index row 0 at the bottom of the image, which gives the
            // bottom-left origin used by the coordinate helpers.
            m.setScale(1, -1);
            Bitmap bt = Bitmap.createBitmap(bitmap, 0, 0, width, height, m,
                    true);
            // 释放内存
            System.gc();
            return bt;
        }

    }

    /**
     * 地图数组转换成颜色数组
     *
     * @param data index值
     * @return
     */
    public static int[] oneDegreeToOneDegree(int[] data, int width, int height) {
        // Every value in data must lie in [0, width*height); otherwise the write below throws
        // ArrayIndexOutOfBoundsException. Duplicate indices only paint the same pixel twice.
        int[] cc = new int[width * height];
        for (int j = 0; j < cc.length; j++) {
            // 初始化 背景色白色
            cc[j] = Color.WHITE;
        }
        for (int j = 0; j < data.length; j++) {
            int i = data[j];
            cc[i] = Color.BLACK;
        }
        return cc;
    }

    /**
     * 把二维数组转换成一维数组，因为显示地图只需要一维数组
     *
     * @param j2Value width * height
     * @return int[]
     */
    public static int[] twoDegreeToOneDegree(int[][] j2Value, int height, int width) {
        // Copies row by row, so j2Value[row][col] lands at row*width + col. Note the parameter
        // order (height, width); j2Value needs at least height rows of width entries.
        int[] j1Value = new int[height * width];
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int k = 0; k < width; k++) {
                j1Value[index] = j2Value[j][k];
                index = index + 1;
            }
        }
        return j1Value;
    }
    /**
     * 把绝对坐标（原点在左下角，单位为像素点）转化成相对坐标（原点在matrix的中点，x轴长度为width，y轴长度为height）
     *
     * @param x
     * @param y
     * @param operationMatrix
     * @return
     */
    public static PointF changeRelativePoint(float x, float y, Matrix operationMatrix) {
        // Maps a view point back into content space through the inverse of operationMatrix. The
        // borrowed temp matrix is returned to the pool before the method exits.
        float[] matrixValues = {x, y};
        Matrix temp=PinchImageView.MathUtils.matrixTake();
        operationMatrix.invert(temp);
        temp.mapPoints(matrixValues);
        // The int casts truncate toward zero: 3.9 becomes 3 and -0.7 becomes 0.
        int pointX=Integer.valueOf((int)matrixValues[0]);
        int pointY=Integer.valueOf((int)matrixValues[1]);
        PinchImageView.MathUtils.matrixGiven(temp);
        return new PointF(pointX,pointY);
    }
    /**
     * Same inverse mapping as changeRelativePoint, but it keeps the fractional coordinates.
     */
    public static PointF changeRelativePointF(float x, float y, Matrix operationMatrix){
        float[] matrixValues = {x, y};
        Matrix temp=PinchImageView.MathUtils.matrixTake();
        operationMatrix.invert(temp);
        temp.mapPoints(matrixValues);
        PinchImageView.MathUtils.matrixGiven(temp);
        return new PointF(matrixValues[0],matrixValues[1]);
    }
    /**
     * 获取绝对坐标（原点为PinchImageView的左下角）
     *
     * @param relativeX
     * @param relativeY
     * @param operationMatrix
     * @return
     */
    public static PointF changeAbslutePoint(float relativeX, float relativeY, Matrix operationMatrix) {
        float[] matrixValues = {relativeX, relativeY};
        // Forward mapping, the reverse of changeRelativePoint; the coordinates are truncated to
        // whole values.
        operationMatrix.mapPoints(matrixValues);
        int pointX=Integer.valueOf((int)matrixValues[0]);
        int pointY=Integer.valueOf((int)matrixValues[1]);
        return  new PointF(pointX,pointY);
    }

    public static PointF changeAbslutePointF(float relativeX, float relativeY, Matrix operationMatrix) {
        float[] matrixValues = {relativeX, relativeY};
        operationMatrix.mapPoints(matrixValues);
        return  new PointF(matrixValues[0],matrixValues[1]);
    }

    /**
     * 得到当前可见区域矩形
     *
     * @param matrix
     * @param rect
     * @return
     */
    public static Rect getVisibleRect(Matrix matrix, Rect rect) {
        // Maps rect through the inverse matrix. mapRect yields the axis-aligned bounds of the
        // transformed rectangle, so under rotation the result is larger than the true visible
        // area. The result is written back into the caller's rect.
        Matrix inverse = PinchImageView.MathUtils.matrixTake();
        RectF visibleRectF = PinchImageView.MathUtils.rectFTake(rect);
        matrix.invert(inverse);
        inverse.mapRect(visibleRectF);
        rect.set((int) visibleRectF.left, (int) visibleRectF.top,
                (int) visibleRectF.right, (int) visibleRectF.bottom);
        PinchImageView.MathUtils.matrixGiven(inverse);
        PinchImageView.MathUtils.rectFGiven(visibleRectF);
        return rect;
    }

    /**
     * 点到线段的距离
     *
     * @param LineX1 线段端点1
     * @param LineX2 线段端点2
     * @param x      点
     * @param y      点
     * @return
     */
    public static double pointToLine(float LineX1, float LineY1, float LineX2, float LineY2, float x, float y) {
        // Shortest distance from (x,y) to the segment, found by classifying the triangle of the
        // point and both endpoints. Example: segment (0,0)-(4,0) and point (1,3) give a=4, b=√10,
        // c=√18. Neither obtuse test fires, Heron gives area 6, and the result is 12/4 = 3.
        double space = 0;
        double a, b, c;
        a = distance(LineX1, LineY1, LineX2, LineY2);// 线段的长度
        b = distance(LineX1, LineY1, x, y);// 点到线点1的距离
        c = distance(LineX2, LineY2, x, y);// 点到线点2的距离
        // The sums are compared exactly, so a point only nearly on the segment falls through to
        // the later branches, which then yield a height close to zero.
        if (b + c == a) {// 点在线段上
            space = 0;
            return space;
        }
        // Checked before the height step because 2*s/a divides by the segment length.
        if (a <= 0.00001) {// 不是线段，是一个点
            space = b;
            return space;
        }
        // By the law of cosines, c² ≥ a² + b² means the angle at endpoint 1 is at least 90°, so
        // endpoint 1 is the nearest point of the segment.
        if (c * c >= a * a + b * b) {// 组成直角三角形或钝角三角形，垂足在延长线上
            space = b;
            return space;
        }
        if (b * b >= a * a + c * c) {// 组成直角三角形或钝角三角形，且垂足在延长线上
            space = c;
            return space;
        }
        double p = (a + b + c) / 2;// 半周长
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        space = 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）
        return space;
    }

    /**
     * 判断点到线段的垂直距离是否小于给定距离
     *
     * @param LineX1 线段端点1
     * @param LineX2 线段端点2
     * @param x      点
     * @param y      点
     * @return
     */
    public static boolean checkPointToLine(float LineX1, float LineY1, float LineX2, float LineY2, float x, float y, float distance) {
        // Same classification as pointToLine. A degenerate segment, or a foot of the perpendicular
        // beyond either end, returns false even when that endpoint is within distance. Example:
        // with the (1,3) case above, a distance of 5 returns true because 3 < 5.
        double space = 0;
        double a, b, c;
        a = distance(LineX1, LineY1, LineX2, LineY2);// 线段的长度
        b = distance(LineX1, LineY1, x, y);// 点到线点1的距离
        c = distance(LineX2, LineY2, x, y);// 点到线点2的距离
        if (b + c == a) {// 点在线段上
            return true;
        }
        if (a <= 0.00001) {// 不是线段，是一个点
            return false;
        }
        if (c * c >= a * a + b * b) {// 组成直角三角形或钝角三角形，垂足在延长线上
            return false;
        }
        if (b * b >= a * a + c * c) {// 组成直角三角形或钝角三角形，且垂足在延长线上
            return false;
        }
        double p = (a + b + c) / 2;// 半周长
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        space = 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）
        return space < distance;//小于当前距离
    }

    /**
     * 检擦当前点是否在圆弧上
     *
     * @param startPointX
     * @param startPointY
     * @param endPointX
     * @param endPointY
     * @param pointX
     * @param pointY
     * @param distance    可接受的误差值
     * @param radius
     * @return
     */
    public static boolean checkPointToAngle(float startPointX, float startPointY, float endPointX, float endPointY, float pointX, float pointY, float distance, float radius) {
        // First the point must lie within the tolerance band around the circle of radius |radius|.
        // Then its angle about the centre must fall between the start and end angles. All three
        // angles give the direction from a point toward the centre, measured the same way, and are
        // truncated to int.
        PointF centerPoint = getCenterPoint(startPointX, startPointY, endPointX, endPointY, radius);
        double distanceToCenter = distance(pointX, pointY, centerPoint.x, centerPoint.y);
        if (Math.abs(distanceToCenter - Math.abs(radius)) < distance) {//到圆心的距离等于半径，可以确定在圆弧上
            int startAngle = (int) calcAngle2(startPointX, startPointY, centerPoint.x, centerPoint.y);
            int endAngle = (int) calcAngle2(endPointX, endPointY, centerPoint.x, centerPoint.y);
            int currentAngle = (int) calcAngle2(pointX, pointY, centerPoint.x, centerPoint.y);
            // A span over 180° is treated as the arc crossing 0°. Example: start 350 and end 10
            // accept angles in [0,10] or [350,360].
            if (Math.abs(startAngle - endAngle) > 180) {//圆心到起始点角度大于180度，为优弧
                if (checkNumInTwoNum(currentAngle, 0, Math.min(startAngle, endAngle))
                        || checkNumInTwoNum(currentAngle, Math.max(startAngle, endAngle), 360)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (checkNumInTwoNum(currentAngle, Math.min(startAngle, endAngle), Math.max(startAngle, endAngle))) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 获取一个点基于x轴正方向的角度
     * @param startPointX
     * @param startPointY
     * @param endPointX
     * @param endPointY
     * @return
     */
    public static double calcAngle2(float startPointX, float startPointY, float endPointX, float endPointY) {
        // Returns the angle of the vector (end - start), counterclockwise from +x in degrees in
        // [0,360], with y taken as growing upward.
        double result = 0;
        double x = endPointX - startPointX;
        double y = endPointY - startPointY;
        // atan of |y|/|x| is folded into the right quadrant below. x = 0 gives an infinite ratio
        // and therefore 90°; equal points give NaN.
        double radian = Math.atan(Math.abs(y) / Math.abs(x));
        // Same as radian * 180 / π.
        double angle = (180 / (Math.PI / radian));
        // Example: x=-1, y=1 gives angle 45, and the second branch returns 135. x=0, y=-1 reaches
        // the third branch and returns 270.
        if (x >= 0 && y >= 0) {
            result = angle;
        } else if (x <= 0 && y >= 0) {
            result = 180 - angle;
        } else if (x <= 0 && y <= 0) {
            result = 180 + angle;
        } else if (x >= 0 && y <= 0) {
            result = 360 - angle;
        }
        return result;
    }

    /**
     * a点到b点之间的距离
     *
     * @param ax
     * @param ay
     * @param bx
     * @param by
     * @return
     */
    public static double distance(float ax, float ay, float bx, float by) {
        // The differences and squares are computed in float before the square root is taken.
        return Math.sqrt((ax - bx) * (ax - bx) + (ay - by) * (ay - by));
    }

    public static double distance(PointF a, PointF b) {
        return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
    }

    /**
     * 计算当前角度
     *
     * @param startPointX
     * @param startPointY
     * @param endPointX
     * @param endPointY
     * @return
     */
    public static int calcAngle(float startPointX, float startPointY, float endPointX, float endPointY) {
        // x and y use opposite subtraction orders. With start at the origin, an end at (0,1) gives
        // 270, (-1,0) gives 0 and (1,0) gives 180; equal points give 270. The result is truncated
        // to int.
        double result = 0;
        double x = startPointX - endPointX;
        double y = endPointY - startPointY;
        if (x == 0) {
            result = y < 0 ? 90 : 90 + 180;
        } else if (y == 0) {
            result = x > 0 ? 0 : 180;
        } else {
            // atan gives (-90°, 90°); the absolute value folds it to [0, 90), and the branches
            // below choose the quadrant.
            double abs = Math.abs(Math.atan(y / x) / Math.PI * 180);
            if (y < 0 && x > 0) {//第四项
                result = abs;
            } else if (y < 0 && x < 0) {//第三象限
                result = 180 - abs;
            } else if (y > 0 && x < 0) {//第二象限
                result = abs + 180;
            } else {
                result = 360 - abs;
            }
        }
        return (int) result;
    }

    /**
     * 获取圆心
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param r
     * @return
     */
    public static PointF getCenterPoint(float x1, float y1, float x2, float y2, float r) {
        // Finds the centre of the circle of radius |r| through both points; the sign of r picks
        // which side of the chord the centre lies on. Example: (0,0), (2,0) and r = √2 give (1,1),
        // while -√2 gives (1,-1). Coincident points give NaN coordinates.
        PointF point = new PointF();
        double x = (x1 + x2) / 2.0F, y = (y1 + y2) / 2.0F; //弦的中点
        double halfX = x - x1;
        double halfY = y - y1;
        float halfAB = (float) Math.sqrt(halfX * halfX + halfY * halfY);
        // A radius shorter than half the chord is raised to half the chord, keeping its sign, so S
        // becomes 0 and the centre is the chord midpoint.
        if (Math.abs(r) < Math.abs(halfAB)) {//半径不能小于弦长的一半
            if (r > 0) {
                r = halfAB;
            } else {
                r = -halfAB;
            }
        }
        // S is the distance from the chord midpoint to the centre, by Pythagoras on r and half the
        // chord.
        double S = Math.sqrt(r * r - halfAB * halfAB);
        float xSpan = x2 - x1;
        float ySpan = y2 - y1;
        double AB = Math.sqrt(xSpan * xSpan + ySpan * ySpan);

        if (r > 0) {
            // (y1-y2, x2-x1)/AB is the chord direction turned 90° counterclockwise. Stepping S
            // along it, or along its opposite for r ≤ 0, from the midpoint reaches the centre.
            point.set((float) ((y1 - y2) / AB * S + x), (float) ((x2 - x1) / AB * S + y));
        } else {
            point.set((float) ((y2 - y1) / AB * S + x), (float) ((x1 - x2) / AB * S + y));
        }
        return point;
    }

    /**
     * 获取中心点
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    public static PointF getCenterPoint(float x1, float y1, float x2, float y2) {
        return new PointF((x1 + x2) / 2, (y1 + y2) / 2);
    }

    /**
     * 获取拉伸系数
     *
     * @param matrix
     * @return
     */
    public static float getScale(Matrix matrix) {
        // Length of the matrix's first column. For a rotation with uniform scale this is the scale
        // factor; for example, a 90° rotation at scale 2 has MSCALE_X 0 and MSKEW_Y 2, giving 2. A
        // null matrix gives 0.
        return (float) Math.sqrt(getMatrixScale(matrix)[0] * getMatrixScale(matrix)[0] + getMatrixScale(matrix)[1] * getMatrixScale(matrix)[1]);
    }

    /**
     * 获取x，y轴方向缩放
     *
     * @param matrix
     * @return
     */
    public static float[] getMatrixScale(Matrix matrix) {
        // Returns (MSCALE_X, MSKEW_Y), the image of the x unit vector, rather than separate x and
        // y scales. A null matrix leaves both at 0.
        float[] f2 = new float[2];
        if (matrix != null) {
            float[] f = new float[9];
            matrix.getValues(f);
            f2[0] = f[0];
            f2[1] = f[Matrix.MSKEW_Y];
        }
        return f2;
    }

    /**
     * 获取x，y轴方向移动
     *
     * @param matrix
     * @return
     */
    public static float[] getMatrixTrans(Matrix matrix) {
        // A null matrix returns {0, 0}.
        float[] f2 = new float[2];
        if (matrix != null) {
            float[] f = new float[9];
            matrix.getValues(f);
            f2[0] = f[Matrix.MTRANS_X];
            f2[1] = f[Matrix.MTRANS_Y];
        }
        return f2;
    }

    /**
     * 根据矩阵的参数获取旋转角度
     *
     * @param m
     * @return
     */
    public static float getMatrixRotateAngle(Matrix m) {
        // For a rotation by θ at scale s, the matrix holds MSCALE_X = s·cosθ and MSKEW_X =
        // -s·sinθ. Dividing by d removes the scale.
        float[] v = new float[9];
        float[] f2 = new float[2];
        if (m != null) {
            m.getValues(v);
            f2[0] = -v[Matrix.MSKEW_X];
            f2[1] = v[Matrix.MSCALE_X];
        }
        double a = f2[0];//sin
        double b = f2[1];//cos
        double d = Math.sqrt(f2[0] * f2[0] + f2[1] * f2[1]);//hypot
        //正弦函数
        double asin = Math.asin(a / d);
        //arccos
        double acos = Math.acos(b / d);

        // acos gives 0–180°, and a negative sine mirrors it into 180–360°. Example: θ = 270° gives
        // cos 0 and sin -1, so acos is 90, asin is negative, and the result is 270.
        float roateAngle = (float) (acos * 180 / Math.PI);
        if (asin < 0) {
            roateAngle = 360.0F - roateAngle;
        }
        // A null matrix makes d zero, so 0/0 is NaN and the method returns 0.
        return Float.isNaN(roateAngle) ? 0.0F : roateAngle;
    }

    /**
     * 判断一个点是否在一个多边形内（射线法）
     *
     * @param point     点
     * @param polyPoint 多边形顶点
     * @return 点在多边形内返回true, 否则返回false
     */
    public static boolean PtInPolygon(Point point, List<Point> polyPoint) {
        // Ray casting toward +x: each edge the horizontal ray from point crosses flips inside and
        // outside. An empty list returns false. Example: square (0,0),(4,0),(4,4),(0,4) with point
        // (1,1) is crossed only by the edge at x=4, so ncross is 1 and the point is inside.
        boolean isInside = false;
        int ncross = 0;
        for (int i = 0; i < polyPoint.size(); i++) {
            Point p1 = polyPoint.get(i);
            Point p2 = polyPoint.get((i + 1) % polyPoint.size());
            // Horizontal edges are skipped, and the half-open range [min y, max y) counts a vertex
            // shared by two edges once.
            if (p1.y == p2.y)
                continue;
            if (point.y < Math.min(p1.y, p2.y))
                continue;
            if (point.y >= Math.max(p1.y, p2.y))
                continue;
            // x-coordinate where the edge meets the horizontal line through point, found by linear
            // interpolation.
            double x = (double) (point.y - p1.y) * (double) (p2.x - p1.x)
                    / (double) (p2.y - p1.y) + p1.x;
            if (x > point.x)
                ncross++;
        }
        isInside = (ncross % 2 == 1);
        return isInside;
    }

    /**
     * 已知A,B两点的坐标，在AB直线上找到一点P，使得P点到第三点C的距离最短，
     *
     * @param Ax
     * @param Ay
     * @param Bx
     * @param By
     * @param Cx
     * @param Cy
     * @return
     */
    public static PointF calPointVerticalTwoPoint(float Ax, float Ay, float Bx, float By, float Cx, float Cy) {
        PointF C_P = new PointF();
        double space = 0;
        double a, b, c;
        a = distance(Ax, Ay, Bx, By);// 线段的长度
        b = distance(Ax, Ay, Cx, Cy);// 点到线点1的距离
        c = distance(Bx, By, Cx, Cy);// 点到线点2的距离
        // An exact on-segment hit returns C itself.
        if (b + c == a) {// 点在线段上
            C_P.x = Cx;
            C_P.y = Cy;
            return C_P;
        }
        double p = (a + b + c) / 2;// 半周长
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积
        space = 2 * s / a;// 返回点到线的距离（利用三角形面积公式求高）
        // pc is signed and measured from A toward B. Example: A(0,0), B(4,0), C(1,3) give b=√10,
        // height 3 and pc=1, so P=(1,0). A and B must differ.
        double pc = ((Cx - Ax) * (Bx - Ax) + (Cy - Ay) * (By - Ay)) / a;
        // P = A + pc times the unit vector from A to B. P lies on the infinite line AB and is not
        // clamped to the segment.
        C_P.x = (float) (Ax + pc * (Bx - Ax) / a);
        C_P.y = (float) (Ay + pc * (By - Ay) / a);
        return C_P;
    }

    /**
     * 计算当前点坐标到圆心的直接，并获取当原点到半径距离的位置
     *
     * @param Ax       起点
     * @param Ay
     * @param Bx       终点
     * @param By
     * @param Cx       目标点
     * @param Cy
     * @param distance 半径
     * @return
     */
    public static PointF calPointAngleTwoPoint(float Ax, float Ay, float Bx, float By, float Cx, float Cy, float distance) {
        // Moves C along the ray from the arc centre to radius |distance|. Example: centre (1,1),
        // radius √2 and C = (1,3) give (1, 1+√2). C at the centre gives NaN.
        PointF C_P = new PointF();
        PointF centerPoint = getCenterPoint(Ax, Ay, Bx, By, distance);
        C_P.x = (float) (((Cx - centerPoint.x) / distance(centerPoint.x, centerPoint.y, Cx, Cy)) * Math.abs(distance) + centerPoint.x);
        C_P.y = (float) (((Cy - centerPoint.y) / distance(centerPoint.x, centerPoint.y, Cx, Cy)) * Math.abs(distance) + centerPoint.y);
        return C_P;
    }

    /**
     * 校验直线
     *
     * @param Ax       起点，直线
     * @param Ay
     * @param Bx       终点
     * @param By
     * @param Cx       反方向一点
     * @param Cy
     * @param distance 左右调节的距离
     * @return
     */
    public static PointF pointVerticalFineTune(float Ax, float Ay, float Bx, float By, float Cx, float Cy, float distance) {
        // Moves C along the ray from A through C by distance (positive goes away from A, negative
        // toward it), then clamps to the ends. Example: A(0,0), B(10,0), C(3,0). Distance 2 gives
        // (5,0); distance 8 gives (11,0), which is clamped to B. Distance -5 gives (-2,0), which
        // is 12 from B and is clamped to A.
        PointF D = new PointF();
        if (distance == 0) {
            D.x = Cx;
            D.y = Cy;
            return D;
        }
        double lenAC = distance(Ax, Ay, Cx, Cy);
        double lenAD = lenAC + distance;
        // If C equals A, lenAC is 0 and D becomes NaN. Every comparison below is then false, so
        // the result is clamped to B or A.
        D.x = (float) (Ax + (Cx - Ax) / lenAC * lenAD);
        D.y = (float) (Ay + (Cy - Ay) / lenAC * lenAD);
        double lenAB = distance(Ax, Ay, Bx, By);
        if (distance > 0) {
            if (distance(Ax, Ay, D.x, D.y) < lenAB)
                return D;
            else {
                D.x = Bx;
                D.y = By;
                return D;
            }
        } else {
            if (distance(Bx, By, D.x, D.y) < lenAB)
                return D;
            else {
                D.x = Ax;
                D.y = Ay;
                return D;
            }
        }
    }

    /**
     * 校验角度轨迹
     *
     * @param Ax       起点
     * @param Ay
     * @param Bx       终点
     * @param By
     * @param Cx       反方向一点
     * @param Cy
     * @param dis      校验的距离
     * @param distance 半径
     * @return
     */
    public static PointF pointAngleFineTune(float Ax, float Ay, float Bx, float By, float Cx, float Cy, float dis, float distance) {
        PointF D = new PointF();
        // dis/60 is used as radians. Example: 60 gives 1 rad, about 57.3°.
        PointF centerPoint = getCenterPoint(Ax, Ay, Bx, By, distance);
        //求旋转的角度
        double seta = (dis) / 60.0f;
        // Standard 2D rotation of C about the centre: x' = x·cosθ - y·sinθ, y' = x·sinθ + y·cosθ.
        double newX = -(Cy - centerPoint.y) * Math.sin(seta) + (Cx - centerPoint.x) * Math.cos(seta) + centerPoint.x;
        double newY = (Cx - centerPoint.x) * Math.sin(seta) + (Cy - centerPoint.y) * Math.cos(seta) + centerPoint.y;
        D.x = (float) newX;
        D.y = (float) newY;
        double angle = calcAngle2(D.x, D.y, centerPoint.x, centerPoint.y);
        double angleLeft = calcAngle2(Ax, Ay, centerPoint.x, centerPoint.y);
        double angleRight = calcAngle2(Bx, By, centerPoint.x, centerPoint.y);
        Debug.d("DegreeUtil", "angle:" + angle);
        Debug.d("DegreeUtil", "angleLeft:" + angleLeft);
        Debug.d("DegreeUtil", "angleRight:" + angleRight);
        // Same arc rule as checkPointToAngle, but the angles keep their fractions instead of being
        // truncated to int.
        if (Math.abs(angleLeft - angleRight) > 180) {//大于180度，为优弧
            if (checkNumInTwoNum((float) angle, 0, Math.min((float) angleLeft, (float) angleRight))
                    || checkNumInTwoNum((float) angle, Math.max((float) angleLeft, (float) angleRight), 360)) {
                Debug.d("DegreeUtil", "in:true");
                return D;
            } else {
                // Outside the arc, the point snaps to an end. When distance and dis have the same
                // sign it goes to B, when their signs differ it goes to A, and a zero in either
                // goes to B.
                if (distance > 0 && dis > 0) {
                    Debug.d("DegreeUtil", "end");
                    D.x = Bx;
                    D.y = By;
                } else if (distance < 0 && dis > 0) {
                    Debug.d("DegreeUtil", "begin");
                    D.x = Ax;
                    D.y = Ay;
                } else if (distance > 0 && dis < 0) {
                    Debug.d("DegreeUtil", "begin");
                    D.x = Ax;
                    D.y = Ay;
                } else {
                    Debug.d("DegreeUtil", "end");
                    D.x = Bx;
                    D.y = By;
                }
                return D;
            }
        } else {
            if (checkNumInTwoNum((float) angle, Math.min((float) angleLeft, (float) angleRight), Math.max((float) angleLeft, (float) angleRight))) {
                Debug.d("DegreeUtil", "in:true");
                return D;
            } else {
                if (distance > 0 && dis > 0) {
                    Debug.d("DegreeUtil", "end");
                    D.x = Bx;
                    D.y = By;
                } else if (distance < 0 && dis > 0) {
                    Debug.d("DegreeUtil", "begin");
                    D.x = Ax;
                    D.y = Ay;
                } else if (distance > 0 && dis < 0) {
                    Debug.d("DegreeUtil", "begin");
                    D.x = Ax;
                    D.y = Ay;
                } else {
                    Debug.d("DegreeUtil", "end");
                    D.x = Bx;
                    D.y = By;
                }
                return D;
            }
        }
    }

    public static boolean checkNumInTwoNum(float num, float left, float right) {
        // Both ends are inclusive. When left > right, every num returns false.
        return (left <= num && num <= right);
    }

    /**
     * 计算最大的字符串的宽度
     *
     * @param s
     * @param paint
     * @return
     */
    public static int computeMaxStringWidth(final String s, Paint paint) {
        float maxExtent = paint.measureText(s);
        // Rounds the measured width to the nearest pixel and clamps it at 0. Example: 12.4 gives
        // 12 and 12.5 gives 13.
        return (int) (Math.max(maxExtent, 0) + 0.5);
    }
}
