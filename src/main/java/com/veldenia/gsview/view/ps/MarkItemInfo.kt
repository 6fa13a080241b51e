/*
 * Holds one mark in flat data form and turns it into a drawable MarkItem subclass. The form is
 * scale, a rotation in degrees and a center location, plus one of an icon type, an oval flag, an
 * unrotated content rectangle, a radius or a text. The navigateRectangles and circle properties
 * translate between this form and corner lists or Circles. Their getters rebuild from contentRecF
 * or radius, and their setters fill those fields only while they are still null. rotatePoint,
 * which pivots on location, is used in both directions.
 */
package com.veldenia.gsview.view.ps

import android.graphics.PointF
import android.graphics.RectF

import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsview.util.DegreeUtil

import kotlin.math.cos
import kotlin.math.sin

data class MarkItemInfo(
    var scale: Float = 1.0f,
    var angle: Float = 0.0f,
    var location: PointF = PointF(),
    var type: Int? = null,
    var isOval: Boolean? = null,
    var contentRecF: RectF? = null,
    var radius: Float? = null,
    var content: String? = null,
) {
    /**
     * 矩形点的顺序按顺时针排列顺序：左上、右上、右下、左下，四个点即可表示矩形
     * @return List<PointF>
     */
    @Transient
    var navigateRectangles: List<PointF>? = null
        get() {
            // Corners are rotated about location by angle, in the documented clockwise order; the
            // backing field is never read here, so the result always follows contentRecF.
            val recF = contentRecF
            return if (recF != null) {
                mutableListOf(
                    rotatePoint(
                        PointF(
                            recF.left,
                            recF.top
                        )
                    ),
                    rotatePoint(
                        PointF(
                            recF.right,
                            recF.top
                        )
                    ),
                    rotatePoint(
                        PointF(
                            recF.right,
                            recF.bottom
                        )
                    ),
                    rotatePoint(
                        PointF(
                            recF.left,
                            recF.bottom
                        )
                    )
                )
            } else {
                null
            }
        }
        set(value) {
            field = value
            // Derives state only when no content rectangle exists yet and exactly four corners are
            // given; otherwise the list is just stored in the field.
            if (contentRecF == null && value != null && value.size == 4) {
                val topLeft = value[0]
                val topRight = value[1]
                val bottomRight = value[2]
                // The center is the midpoint of the top-left/bottom-right diagonal, e.g. (0,0) and
                // (20,10) give (10,5); it must be set before the rotations below because
                // rotatePoint pivots on location.
                location.set(
                    (topLeft.x + bottomRight.x) / 2,
                    (topLeft.y + bottomRight.y) / 2
                )
                angle = DegreeUtil.calcAngle(
                    topRight.x,
                    topRight.y,
                    topLeft.x,
                    topLeft.y
                )
                // Rotating by the negated angle undoes the tilt, so these two corners form the
                // axis-aligned rectangle that the getter later rotates back by angle.
                val newTopLeft =
                    rotatePoint(topLeft, -angle)
                val newBottomRight =
                    rotatePoint(bottomRight, -angle)
                contentRecF = RectF(
                    newTopLeft.x,
                    newTopLeft.y,
                    newBottomRight.x,
                    newBottomRight.y
                )
            }
        }
    @Transient
    var circle: Circles? = null
        get() {
            // The center is truncated to integers for GridPosition, e.g. (12.7, 3.2) becomes (12,
            // 3).
            val r = radius
            return if (r != null) {
                Circles(r, GridPosition(location.x.toInt(), location.y.toInt()))
            } else {
                null
            }
        }
        set(value) {
            field = value
            // As with navigateRectangles, location and radius are filled only when no radius is
            // set yet.
            if (radius == null && value != null) {
                location.set(value.center.x, value.center.y)
                radius = value.radius.toFloat()
            }
        }

    /**
     * Rotates pointF about location by roatetAngle degrees, defaulting to angle, and truncates
     * both coordinates toward zero; e.g. location (0,0), point (10,0) and 90 degrees give (0,10).
     */
    fun rotatePoint(pointF: PointF, roatetAngle: Float = angle): PointF {
        val sinValue = sin(Math.toRadians(roatetAngle.toDouble())).toFloat()
        val cosValue = cos(Math.toRadians(roatetAngle.toDouble())).toFloat()
        val rotatedX =
            location.x + (pointF.x - location.x) * cosValue - (pointF.y - location.y) * sinValue
        val rotatedY =
            location.y + (pointF.y - location.y) * cosValue + (pointF.x - location.x) * sinValue
        return PointF(rotatedX.toInt().toFloat(), rotatedY.toInt().toFloat())
    }

    /**
     * 图标
     */
    private fun toIconItem(): IconItem {
        val iconItem = IconItem(type!!)
        iconItem.scale = scale
        iconItem.rotateAngle = angle
        iconItem.location = location
        return iconItem
    }

    /**
     * 矩形
     */
    private fun toRectItem(): RectItem {
        val rectItem = RectItem()
        rectItem.scale = scale
        rectItem.rotateAngle = angle
        rectItem.location = location
        rectItem.contentDstRectF = contentRecF!!
        return rectItem
    }

    /**
     * 椭圆
     */
    private fun toOvalItem(): OvalItem {
        val ovalItem = OvalItem()
        ovalItem.scale = scale
        ovalItem.rotateAngle = angle
        ovalItem.location = location
        ovalItem.contentDstRectF = contentRecF!!
        return ovalItem
    }

    /**
     * 圆
     */
    private fun toCircleItem(): CircleItem {
        val circleItem = CircleItem()
        circleItem.scale = scale
        circleItem.rotateAngle = angle
        circleItem.location = location
        val r = radius!!
        // This is the bounding square of the circle: location (50,50) with r 10 gives
        // (40,40,60,60).
        circleItem.contentDstRectF = RectF(location.x - r, location.y - r, location.x + r, location.y + r)
        return circleItem
    }

    /**
     * 文本
     */
    private fun toTextItem(): TextItem {
        val textItem = TextItem()
        textItem.scale = scale
        textItem.rotateAngle = angle
        textItem.location = location
        textItem.text = content!!
        return textItem
    }
    fun toMarkItem(): MarkItem {
        // Fields are checked in a fixed precedence of type, isOval, contentRecF, content, then
        // radius, so an info with both type and radius becomes an icon; the oval branch still
        // needs contentRecF, since toOvalItem unwraps it with !!.
        return when {
            type != null -> {
                toIconItem()
            }
            isOval == true -> {
                toOvalItem()
            }
            contentRecF != null -> {
                toRectItem()
            }
            content != null -> {
                toTextItem()
            }
            radius != null -> {
                toCircleItem()
            }
            else -> {
                throw RuntimeException("类型转换失败！")
            }
        }
    }
    private fun toMarkItem(itemType:String): MarkItem {
        return try {
            val functionToRun = this::class.java.getMethod("to$itemType")
            functionToRun.isAccessible = true
            val result = functionToRun.invoke(this) as MarkItem
            result
        } catch (e: Exception) {
            throw RuntimeException("类型转换失败！")
        }
    }

}
