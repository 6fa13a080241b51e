package com.veldenia.gsview.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import java.util.Arrays

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Util helper class
 */
object DegreeUtil {
    fun oneDegreeToOneDegree(oneDegree: IntArray, row: Int, col: Int): IntArray {
        // Every pixel starts white, and each value in oneDegree is a pixel index turned black. An
        // index outside 0 until row * col throws, and duplicates are harmless.
        val result = IntArray(row * col)
        for (i in result.indices) {
            result[i] = Color.WHITE
        }
        for (i in oneDegree) {
            result[i] = Color.BLACK
        }
        return result
    }
    fun creatBitmap(baseColors: IntArray, width: Int, height: Int): Bitmap {
        // Images over 250,000 pixels (500 x 500) are split by rows into two halves, each built
        // recursively, so no single pixel array covers the whole image.
        if (width * height > 500 * 500) {
            val border: Int = width * (height / 2)
            var a = -1
            var ef = border - 1
            // baseColors holds black pixel indices and must be sorted ascending for
            // Arrays.binarySearch. Stepping ef down from border until the search returns a
            // non-negative result finds the largest listed index below border; a++ turns that
            // position into an exclusive end, 0 when no index lies below border.
            while (a < 0 && ef >= 0) {
                a = Arrays.binarySearch(baseColors, ef--)
            }
            a++
            val one = Arrays.copyOf(baseColors, a)
            val two = IntArray(baseColors.size - one.size)
            System.arraycopy(baseColors, one.size, two, 0, two.size)
            // Rebasing by border makes the second group index into its own half. Example: width
            // 600, height 1000 gives border 300000, so index 300120 becomes 120.
            for (i in two.indices) {
                two[i] = two[i] - border
            }
            val bitmapOne = creatBitmap(one, width, height / 2)
            val bitmapTwo = creatBitmap(two, width, height - height / 2)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            // Each half comes back flipped vertically, so the first half of the rows belongs at
            // the bottom and the second at the top; the whole image ends up flipped as in the
            // small case.
            canvas.drawBitmap(bitmapOne, 0f, (height - height / 2).toFloat(), null)
            canvas.drawBitmap(bitmapTwo, 0f, 0f, null)
            bitmapOne.recycle()
            bitmapTwo.recycle()
            return bitmap
        } else {
            val matrix = Matrix()
            val bitmap = Bitmap.createBitmap(oneDegreeToOneDegree(baseColors, width, height), width, height, Bitmap.Config.RGB_565)
            matrix.setScale(1F, -1F) //flip vertically
            // After the flip, row 0 of the pixel array is the bottom row of the returned bitmap.
            val flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
            System.gc()
            return flippedBitmap
        }
    }

    fun twoDegreeToOneDegree(twoDegree: Array<IntArray>, row: Int, col: Int): IntArray {
        val returnInt = IntArray(row * col)
        var index = 0
        // Row-major flattening: element [i][a] lands at i * col + a. Each inner array needs at
        // least col entries; any extras are ignored.
        for (i in 0 until row) {
            for (a in 0 until col) {
                returnInt[index] = twoDegree[i][a]
                index++
            }
        }
        return returnInt
    }

    /**
     * current coordinate to source coordinate
     * @param absulteX x coordinate
     * @param absulteY y coordinate
     * @param imageViewMatrix source coordinate to current coordiante matrix
     */
    @JvmOverloads
    fun changeRelativePoint(absulteX: Float, absulteY: Float, imageViewMatrix: Matrix?, precise: Boolean = false): PointF {
        val src = floatArrayOf(absulteX, absulteY)
        val matrix = PictureMathUtil.matrixTake()
        // The inverse maps screen points back to source. When imageViewMatrix is null, the pooled
        // matrix is used without inversion.
        imageViewMatrix?.invert(matrix)
        matrix.mapPoints(src)
        // The pooled matrix goes back only after mapPoints and must not be used afterwards.
        PictureMathUtil.matrixGiven(matrix)
        return if(precise){
            PointF(src[0], src[1])
        }else {
            // toInt truncates toward zero, so -0.7 becomes 0 and 2.9 becomes 2.
            PointF(src[0].toInt().toFloat(), src[1].toInt().toFloat())
        }
    }

    /**
     * source coordinate to current coordinate
     * @param iamgeViewMatrix who tranform source coordinate to current coordinate
     */
    fun changeAbslutePoint(relativeX: Float, relativeY: Float, iamgeViewMatrix: Matrix?): PointF {
        val src = floatArrayOf(relativeX, relativeY)
        // A null matrix leaves the point unmapped, only truncated.
        iamgeViewMatrix?.mapPoints(src)
        return PointF(src[0].toInt().toFloat(), src[1].toInt().toFloat())
    }

    /**
     * get draw area of picture
     */
    fun getVisibleRect(matrix: Matrix, size: Rect): Rect {
        val imageMatrix = PictureMathUtil.matrixTake()
        val dst: RectF = PictureMathUtil.rectFTake(size)
        matrix.invert(imageMatrix)
        imageMatrix.mapRect(dst)
        // size is overwritten with the source-space rect and returned; its coordinates truncate
        // toward zero.
        size.set(dst.left.toInt(), dst.top.toInt(), dst.right.toInt(), dst.bottom.toInt())
        PictureMathUtil.matrixGiven(imageMatrix)
        PictureMathUtil.rectFGiven(dst)
        return size
    }
    /**
     * get distance from a point to line
     */
    fun pointToLine(x1: Float, y1: Float, x2: Float, y2: Float, calX: Float, calY: Float): Double {
        // This is the distance to the segment, not the infinite line. s below is twice the
        // triangle area from Heron's formula, so s / space is the height. Example: segment
        // (0,0)-(4,0) and point (2,3): sides 4, 3.606 and 3.606, p 5.606, area 6, result 12 / 4 =
        // 3.
        val space = distance(x1, y1, x2, y2)
        val a = distance(x1, y1, calX, calY)
        val b = distance(x2, y2, calX, calY)
        if (b + a == space) {
            return 0.0
        }
        // A near-zero segment is treated as a single point.
        if (space <= 0.00001) {
            return a
        }
        // An angle of 90° or more at (x1,y1) means the nearest point is that endpoint; the next
        // check mirrors this for (x2,y2).
        if (b * b >= space * space + a * a) {
            return a
        }
        if (a * a >= space * space + b * b) {
            return b
        }
        val p = (space + a + b) / 2
        val s = 2 * sqrt(p * (p - space) * (p - a) * (p - b))
        return s / space
    }
    /**
     * check if point is in given region
     */
    fun checkPointToLine(x1: Float, y1: Float, x2: Float, y2: Float, calX: Float, calY: Float, inv: Float): Boolean {
        // True only when the perpendicular foot lies inside the segment and the height is under
        // inv. Points beyond either end are rejected however close they are.
        val space = distance(x1, y1, x2, y2)
        val a = distance(x1, y1, calX, calY)
        val b = distance(x2, y2, calX, calY)
        if (b + a == space) {
            return true
        }
        if (space <= 0.00001) {
            return false
        }
        if (b * b >= space * space + a * a) {
            return false
        }
        if (a * a >= space * space + b * b) {
            return false
        }
        val p = (space + a + b) / 2
        val s = 2 * sqrt(p * (p - space) * (p - a) * (p - b))
        val distance = s / space
        return distance < inv
    }
    /**
     * check point in angle
     * @param x1 the x position of start point
     * @param y1 the y position of start point
     * @param x2 the x position of end point
     * @param y2 the y position of end point
     * @param calX the x position of input point
     * @param calY the y position of input point
     * @param inv the tolerance value of sensitivity
     * @param radius the radius of angle
     */
    fun checkPointToAngle(x1: Float, y1: Float, x2: Float, y2: Float, calX: Float, calY: Float, inv: Float, radius: Float): Boolean {
        // Hit test for the arc: the point must lie in a band of half-width inv around the circle,
        // and its angle, truncated to whole degrees, must fall between the endpoint angles.
        val center = getCenterPoint(x1, y1, x2, y2, radius)
        val centerDistance = distance(calX, calY, center.x, center.y) //点到中心的距离
        val absRadius = abs(radius)
        if (abs(centerDistance - absRadius) < inv) {
            val startAngle: Int = calcAngle2(x1, y1, center.x, center.y).toInt()
            val endAngle: Int = calcAngle2(x2, y2, center.x, center.y).toInt()
            val angle: Int = calcAngle2(calX, calY, center.x, center.y).toInt()
            // A gap over 180° means the span crosses 0/360, so it is tested as two ranges.
            // Example: start 350 and end 10 accept 0..10 and 350..360. The accepted span is never
            // wider than 180°.
            return if(abs(startAngle - endAngle) > 180){
                checkNumInTwoNum(angle.toFloat(), 0f, min(startAngle, endAngle).toFloat())
                        || checkNumInTwoNum(angle.toFloat(), max(startAngle, endAngle).toFloat(), 360f)
            }else {
                checkNumInTwoNum(angle.toFloat(), min(startAngle, endAngle).toFloat(), max(startAngle, endAngle).toFloat())
            }
        }
        return false
    }

    /**
     * get the given point to angle center's angle(0 to 360)
     * @param x1 the x position of the given point
     * @param y1 the y position of the given point
     * @param x2 the x position of angle center
     * @param y2 the y position of angle center
     */
    fun calcAngle2(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        // The vector used is center minus point, so every result is 180° from the center-to-point
        // direction; callers here compare angles from this same function, so the offset cancels.
        // Coincident points give NaN.
        val x: Double = (x2 - x1).toDouble()
        val y: Double = (y2 - y1).toDouble()
        // When x is 0 the division gives infinity and atan gives 90°.
        var angle = atan(abs(y) / abs(x))
        angle /= PI / 180
        if (x >= 0 && y >= 0) {
            // angle stays as is
        } else if (x <= 0 && y >= 0) {
            angle = 180 - angle
        } else if (x <= 0 && y <= 0) {
            angle += 180
        } else if (x >= 0 && y <= 0) {
            angle = 360 - angle
        } else {
            angle = 0.0
        }
        return angle
    }

    /**
     * get distance between two points
     */
    fun distance(startPointF: PointF, endPointF: PointF): Double {
        return distance(startPointF.x, startPointF.y, endPointF.x, endPointF.y)
    }

    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        return sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)).toDouble())
    }

    fun calcAngle(x1: Double, y1: Double, x2: Double, y2: Double): Int =
        calcAngle(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat())

    /**
     * get clockwise rotate angle, only positive(0 to 360).
     */
    fun calcAngle(x1: Float, y1: Float, x2: Float, y2: Float): Int {
        // y is flipped so that down-right on screen reads as clockwise. Example: (1,1) around
        // (0,0) gives x 1, y -1 and angle 45. Equal points give 270.
        val x: Double = (x1 - x2).toDouble()
        val y: Double = (y2 - y1).toDouble()
        var angle = 0.0
        if (x == 0.0) {
            angle = if (y < 0) 90.0 else 270.0
        } else if (y == 0.0) {
            angle = if (x > 0) {
                0.0
            } else {
                180.0
            }
        } else {
            angle = atan(y / x) / PI
            angle *= 180
            angle = abs(angle)
            if (y < 0 && x > 0) {
                // angle stays as is
            } else if (y > 0 && x < 0) {
                angle = 180 + angle
            } else if (y < 0 && x < 0) {
                angle = 180 - angle
            } else {
                angle = 360 - angle
            }
        }
        return angle.roundToInt()
    }

    /**
     * get the arc center of two points and the given radius
     * when radius is 0 or unreasonable number, the center point will be middle of two points
     */
    fun getCenterPoint(x1: Float, y1: Float, x2: Float, y2: Float, radius: Float): PointF {
        val centerPoint = PointF()
        // The sign of radius picks the side of the chord; a positive radius offsets along (y1 -
        // y2, x2 - x1). A radius shorter than half the chord is raised to half the chord with its
        // sign kept, so 0 and small values put the center on the midpoint.
        val midX: Double = ((x1 + x2) / 2).toDouble()
        val midY: Double = ((y1 + y2) / 2).toDouble()
        val midMoveX: Double = midX - x1
        val midMoveY: Double = midY - y1
        var realRadius :Float = radius
        val distance: Float = sqrt(midMoveX * midMoveX + midMoveY * midMoveY).toFloat()
        if (abs(realRadius) < abs(distance)) {
            realRadius = if (realRadius > 0) {
                distance
            } else {
                -distance
            }
        }
        // distance2 is the center's offset from the midpoint along the chord's normal. Example:
        // (0,0), (4,0), radius 5: half chord 2, offset sqrt(21) ≈ 4.583, center (2, 4.583); radius
        // -5 gives (2, -4.583). Coincident endpoints make threePointDistance 0 and the center NaN.
        val distance2: Double = sqrt((realRadius * realRadius - distance * distance).toDouble())
        val threePointDistance: Double = sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)).toDouble())
        if (realRadius > 0) {
            centerPoint.set(
                    (midX + (y1 - y2) / threePointDistance * distance2).toFloat(),
                    (midY + (x2 - x1) / threePointDistance * distance2).toFloat()
            )
        } else {
            centerPoint.set(
                    (midX + (y2 - y1) / threePointDistance * distance2).toFloat(),
                    (midY + (x1 - x2) / threePointDistance * distance2).toFloat()
            )
        }
        return centerPoint
    }

    /**
     * get the center point of two points
     */
    fun getCenterPoint(x1: Float, y1: Float, x2: Float, y2: Float): PointF {
        val centerPoint = PointF()
        centerPoint.set((x1 + x2)/2, (y1 + y2)/2)
        return centerPoint
    }

    /**
     * get the scale value of matrix
     */
    fun getScale(matrix: Matrix?): Float {
        // sqrt(scaleX² + skewY²) stays the scale factor under rotation. Example: a 90° rotation at
        // scale 2 has MSCALE_X 0 and MSKEW_Y 2, giving 2. Null gives 0.
        return sqrt(getMatrixScale(matrix)[0] * getMatrixScale(matrix)[0] + getMatrixScale(matrix)[1] * getMatrixScale(matrix)[1])
    }

    /**
     * get the origal scale of matrix
     */
    fun getScale2Value(matrix: Matrix?): Pair<Float,Float>{
        val values = getMatrixValue(matrix)
        // Indices 0 and 4 are the raw MSCALE_X and MSCALE_Y, so under rotation they include the
        // cosine. A null matrix gives (0, 0).
        return Pair(values[0], values[4])
    }

    /**
     * get the x scale and y skew of matrix
     */
    fun getMatrixScale(matrix: Matrix?): FloatArray {
        val returnFloats: FloatArray
        if (matrix != null) {
            val values = getMatrixValue(matrix)
            returnFloats = floatArrayOf(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y])
        } else {
            returnFloats = floatArrayOf(0f, 0f)
        }
        return returnFloats
    }

    /**
     * get the x and y translation of matrix
     */
    fun getMatrixTrans(matrix: Matrix?): FloatArray {
        val returnFloats: FloatArray
        if (matrix != null) {
            val values = getMatrixValue(matrix)
            returnFloats = floatArrayOf(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y])
        } else {
            returnFloats = floatArrayOf(0f, 0f)
        }
        return returnFloats
    }

    /**
     * get the angle of matrix current rotate
     */
    fun getMatrixRotateAngle(matrix: Matrix?): Float {
        val returnFloats: FloatArray
        if (matrix != null) {
            val values = getMatrixValue(matrix)
            // For a rotation by θ at scale s, -MSKEW_X is s·sinθ and MSCALE_X is s·cosθ. acos
            // gives 0..180 and a negative sine moves the result to 180..360. Example: 90° gives
            // 90, -90° gives 270. A null or all-zero matrix divides 0 by 0 and returns 0.
            returnFloats = floatArrayOf(-values[Matrix.MSKEW_X], values[Matrix.MSCALE_X])
        } else {
            returnFloats = floatArrayOf(0f, 0f)
        }
        val distance = sqrt((returnFloats[0] * returnFloats[0] + returnFloats[1] * returnFloats[1]).toDouble())
        val asin = asin(returnFloats[0] / distance)
        var degree = (acos(returnFloats[1] / distance) * 180 / PI).toFloat()
        if (asin < 0) {
            degree = 360 - degree
        }
        return if(degree.isNaN()) 0f else degree
    }

    private fun getMatrixValue(matrix: Matrix?): FloatArray {
        // A null matrix yields nine zeros, not the identity.
        val values = FloatArray(9)
        if (matrix != null) {
            matrix.getValues(values)
        }
        return values
    }

    /**
     * check point in polygon, fastly
     */
    fun PtInPolygon(p: Point, poly: List<Point>): Boolean {
        var iSum = 0
        for (i in poly.indices) {
            val p1 = poly[i]
            // Ray casting toward +x: an odd number of crossings means inside. Horizontal edges are
            // skipped, and the half-open y range counts a shared vertex once. An empty list or
            // fewer than three points returns false.
            val p2 = poly[(i + 1) % poly.size]
            //如果p点在每相邻顶点形成直线的左边
            if (p1.y == p2.y) continue
            if (p.y < Math.min(p1.y, p2.y)) continue
            if (p.y >= Math.max(p1.y, p2.y)) continue
            //若有相交，求该交点的x坐标
            val x = (p.y - p1.y).toDouble() * (p2.x - p1.x) / (p2.y - p1.y) + p1.x
            if (x > p.x) iSum++
        }
        return if (iSum % 2 == 1) {
            true
        } else {
            false
        }
    }
    /**
     * get point to a line by shortest way
     */
    fun calPointVerticalTwoPoint(x1: Float, y1: Float, x2: Float, y2: Float, calX: Float, calY: Float): PointF {
        val vLinePointF = PointF()
        // Gives the foot of the perpendicular on the line through both points: distance2 is the
        // signed leg from (x1,y1), laid off toward (x2,y2). A zero-length segment divides by zero.
        val space = distance(x1, y1, x2, y2)
        val a = distance(x1, y1, calX, calY)
        val b = distance(x2, y2, calX, calY)
        if (b + a == space) {
            vLinePointF.x = calX
            vLinePointF.y = calY
            return vLinePointF
        }
        val p = (space + a + b) / 2
        val s = 2 * sqrt(p * (p - space) * (p - a) * (p - b))
        val distance = s / space//三角形高
        val distance2 = ((calX - x1) * (x2 - x1) + (calY - y1) * (y2 - y1)) / space
        vLinePointF.x = ((x2 - x1) / space * distance2 + x1).toFloat()
        vLinePointF.y = ((y2 - y1) / space * distance2 + y1).toFloat()
        return vLinePointF
    }

    /**
     * get point to a angle arc by shortest way
     */
    fun calPointAngleTwoPoint(x1: Float, y1: Float, x2: Float, y2: Float, calX: Float, calY: Float, radius: Float): PointF {
        val vLinePointF = PointF()
        val centerPoint = getCenterPoint(x1, y1, x2, y2, radius)
        // Projects the point radially onto the circle of radius abs(radius); a point at the center
        // divides by zero.
        vLinePointF.x = (centerPoint.x + (calX - centerPoint.x) / distance(centerPoint.x, centerPoint.y, calX, calY) * abs(radius)).toFloat()
        vLinePointF.y = (centerPoint.y + (calY - centerPoint.y) / distance(centerPoint.x, centerPoint.y, calX, calY) * abs(radius)).toFloat()
        return vLinePointF
    }

    /**
     * get target fine tune value on line by vertical way
     */
    fun pointVerticalFineTune(x1: Float, y1: Float, x2: Float, y2: Float, calX: Float, calY: Float, inv: Float): PointF {
        val vLinePointF = PointF()
        if (inv == 0F) {
            vLinePointF.x = calX
            vLinePointF.y = calY
            return vLinePointF
        }

        // Moves the point inv units along the ray from (x1,y1) through it, then clamps to an
        // endpoint. Example: segment (0,0)-(10,0) and point (4,0): inv 3 gives (7,0), inv 8 gives
        // (10,0), inv -6 gives (0,0). A point on (x1,y1) yields NaN and snaps to an endpoint by
        // the sign of inv.
        val space = distance(x1, y1, calX, calY) //点到起点距离
        val a = space + inv //微调后占空间
        vLinePointF.x = ((calX - x1) / space * a + x1).toFloat()
        vLinePointF.y = ((calY - y1) / space * a + y1).toFloat()
        val distance = distance(x1, y1, x2, y2)
        if (inv > 0) {
            if (distance(x1, y1, vLinePointF.x, vLinePointF.y) < distance) {
                return vLinePointF
            } else {
                vLinePointF.x = x2
                vLinePointF.y = y2
                return vLinePointF
            }
        } else {
            if (distance(x2, y2, vLinePointF.x, vLinePointF.y) < distance) {
                return vLinePointF
            } else {
                vLinePointF.x = x1
                vLinePointF.y = y1
                return vLinePointF
            }
        }
    }

    /**
     * get target fine tune value on angle by arc way
     */
    fun pointAngleFineTune(x1: Float, y1: Float, x2: Float, y2: Float, calX: Float, calY: Float, inv: Float, radius: Float): PointF {
        val vLinePointF = PointF()
        val centerPoint = getCenterPoint(x1, y1, x2, y2, radius)
        // rotate the point around the center by inv / 60 radians
        val returnDouble = (0 - (calY - centerPoint.y)) * sin((inv / 60).toDouble()) + (calX - centerPoint.x) * cos((inv / 60).toDouble()) + centerPoint.x
        val returnDouble2 = (calX - centerPoint.x) * sin((inv / 60).toDouble()) + (calY - centerPoint.y) * cos((inv / 60).toDouble()) + centerPoint.y
        vLinePointF.x = returnDouble.toFloat()
        vLinePointF.y = returnDouble2.toFloat()
        val vAngle = calcAngle2(vLinePointF.x, vLinePointF.y, centerPoint.x, centerPoint.y)
        val startPointAngle = calcAngle2(x1, y1, centerPoint.x, centerPoint.y)
        val endPointAngle = calcAngle2(x2, y2, centerPoint.x, centerPoint.y)
        if ((abs(startPointAngle - endPointAngle) > 180)) { //大圆弧
            if ((checkNumInTwoNum(vAngle.toFloat(), 0f, min(startPointAngle, endPointAngle).toFloat()))
                    || (checkNumInTwoNum(vAngle.toFloat(), max(startPointAngle, endPointAngle).toFloat(), 360f))) {
                return vLinePointF
            } else {
                // Off-arc results snap to an endpoint: x2 when radius and inv share a sign, x1
                // when they differ, x2 when either is zero.
                if ((radius > 0 && inv > 0) || (radius < 0 && inv < 0)) {
                    vLinePointF.x = x2
                    vLinePointF.y = y2
                } else if ((radius > 0) && inv < 0 || (radius < 0 && inv > 0)) {
                    vLinePointF.x = x1
                    vLinePointF.y = y1
                } else {
                    vLinePointF.x = x2
                    vLinePointF.y = y2
                }
                return vLinePointF
            }
        } else { //小圆弧
            if (checkNumInTwoNum(vAngle.toFloat(), min(startPointAngle, endPointAngle).toFloat(), max(startPointAngle, endPointAngle).toFloat())) {
                return vLinePointF
            } else {
                if ((radius > 0 && inv > 0) || (radius < 0 && inv < 0)) {
                    vLinePointF.x = x2
                    vLinePointF.y = y2
                } else if ((radius > 0) && inv < 0 || (radius < 0 && inv > 0)) {
                    vLinePointF.x = x1
                    vLinePointF.y = y1
                } else {
                    vLinePointF.x = x2
                    vLinePointF.y = y2
                }
                return vLinePointF
            }
        }
    }

    /**
     * get compute max string length
     */
    fun computeMaxStringWidth(strings: String, p: Paint): Int {
        val maxPaint: Float = max(p.measureText(strings), 0f)
        // max guards against a negative width; adding 0.5 before toInt rounds half up, e.g. 12.5
        // becomes 13.
        return (maxPaint + 0.5).toInt() // Round
    }

    /**
     * check if number in given range
     * @param checkNum check number
     * @param min given range min number
     * @param max given range max number
     */
    fun checkNumInTwoNum(checkNum: Float, min: Float, max: Float): Boolean {
        // Both ends are inclusive; min above max always gives false.
        return checkNum >= min && checkNum <= max
    }
}
