/*
 * Stores a mark's geometry in absolute coordinates (centre, clockwise angle, scale, and a
 * rectangle, radius, text or icon type) and turns it into a concrete MarkItem. When read, the
 * transient circle and navigateRectangles properties build a Circles value and a list of rotated
 * corners from that state. When set, they fill in location, radius, angle and contentRecF, but
 * only if those are still empty. toMarkItem picks one private converter by a fixed order of
 * checks, and each converter copies scale, angle and location across. rotatePoint turns points
 * about location, which links the corner list to the axis-aligned rectangle.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.PointF
import android.graphics.RectF
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.Turnstile
import com.veldenia.gsview.util.DegreeUtil
import java.lang.reflect.Method

data class MarkItemInfo(
    var scale: Float = 1f,
    var angle: Float = 0f,//顺时针旋转
    var location: PointF = PointF(), //中心点，绝对坐标。
    var type: Int? = null,
    //形状
    var isOval: Boolean? = null,
    var contentRecF: RectF? = null,
    var radius: Float? = null,

    var content: String? = null,
) {

    @Transient
    var circle: Circles? = null
        get() {
            // Ignores the backing field: a circle exists only while radius is set, centred on
            // location truncated to whole units.
            return if (radius != null) Circles(radius!!.toDouble(), GridPosition(location.x.toInt(), location.y.toInt())) else null
        }
        set(value) {
            field = value
            // Only the first assignment while radius is empty updates location and radius; later
            // sets just store the field, which the getter never reads.
            if (radius == null && value != null) {
                location.set(value.center.x.toFloat(), value.center.y.toFloat())
                radius = value.radius.toFloat()
            }
        }

    @Transient
    var navigateRectangles: List<PointF>? = null //绝对坐标
        get() {
            // Corners run top-left, top-right, bottom-right, bottom-left, each rotated clockwise
            // about location by angle; the result is null when contentRecF is null.
            return contentRecF?.run {
                mutableListOf(
                    rotatePoint(PointF(left, top)),
                    rotatePoint(PointF(right, top)),
                    rotatePoint(PointF(right, bottom)),
                    rotatePoint(PointF(left, bottom)),
                )
            }
        }
        set(value) {
            field = value
            // Expects four corners in the getter's order and fills in the shape only while
            // contentRecF is still null.
            if (
                contentRecF == null
                && value != null
                && value.size == 4
            ) {
                // The centre is the midpoint of the diagonal from corner 0 to corner 2.
                location.set((value[0].x + value[2].x) / 2, (value[0].y + value[2].y) / 2)
                angle = DegreeUtil.calcAngle(value[1].x, value[1].y, value[0].x, value[0].y).toFloat()
                // Rotating corners 0 and 2 back by -angle removes the rotation, giving the
                // opposite corners of the axis-aligned rectangle.
                val left = rotatePoint(value[0], -angle)
                val right = rotatePoint(value[2], -angle)
                contentRecF = RectF(left.x, left.y, right.x, right.y)
            }
        }

    @Transient
    var turnstileData: Turnstile? = null

    //angle 顺时针旋转点
    fun rotatePoint(pointF: PointF, roatetAngle: Float = angle): PointF {
        // Example: location (10,10), point (20,10) and angle 90 give sin 1 and cos 0, so the
        // result is (10,20), which is clockwise when y points down.
        val sin: Float = Math.sin(Math.toRadians(roatetAngle.toDouble())).toFloat()
        val cos: Float = Math.cos(Math.toRadians(roatetAngle.toDouble())).toFloat()
        val newX: Float = location.x + (pointF.x - location.x) * cos - (pointF.y - location.y) * sin
        val newY: Float = location.y + (pointF.y - location.y) * cos + (pointF.x - location.x) * sin
        // Both coordinates are truncated toward zero, so repeated rotations can drift.
        return PointF(newX.toInt().toFloat(), newY.toInt().toFloat())
    }

    //私有类型转换
    private fun toIconItem(): IconItem {
        return IconItem(type!!).also {
            it.scale = scale
            it.rotateAngle = angle
            it.location = location
        }
    }

    //减速带
    private fun toDecelerationsIconItem(): DecelerationsIconItem {
        return DecelerationsIconItem().also {
            it.scale = scale
            it.rotateAngle = angle
            it.location = location
            it.contentDstRectF = contentRecF ?: RectF()
            // Keeps the rectangle's width and height but recentres it on location; (0,0,40,20) at
            // location (100,50) becomes (80,40,120,60), and a null contentRecF gives a zero-size
            // rect at location.
            it.contentDstRectF.set(it.location.x - it.contentDstRectF.width() / 2, it.location.y - it.contentDstRectF.height() / 2,
                it.location.x + it.contentDstRectF.width() / 2, it.location.y + it.contentDstRectF.height() / 2)
        }
    }

    //玻璃门
    private fun toGlassDoorItem(): GlassDoorItem {
        return GlassDoorItem().also {
            it.scale = scale
            it.rotateAngle = angle
            it.location = location
            it.contentDstRectF = contentRecF ?: RectF()
            // Same recentring as the deceleration converter.
            it.contentDstRectF.set(it.location.x - it.contentDstRectF.width() / 2, it.location.y - it.contentDstRectF.height() / 2,
                it.location.x + it.contentDstRectF.width() / 2, it.location.y + it.contentDstRectF.height() / 2)
        }
    }

    //闸机
    private fun toTurnstileItem(resolution: Double = 0.05): TurnstileItem {
        // resolution is passed on together with turnstileData, which may be null.
        return TurnstileItem(turnstileData, resolution).also {
            it.scale = scale
            it.rotateAngle = angle
            it.location = location
            it.contentDstRectF = contentRecF ?: RectF()
            it.contentDstRectF.set(it.location.x - it.contentDstRectF.width() / 2, it.location.y - it.contentDstRectF.height() / 2,
                it.location.x + it.contentDstRectF.width() / 2, it.location.y + it.contentDstRectF.height() / 2)
        }
    }

    private fun toRectItem(): RectItem {
        return RectItem().also {
            it.scale = scale
            it.rotateAngle = angle
            it.location = location
            // Unlike the icon converters, this uses the rectangle as stored, without recentring,
            // and it must be non-null.
            it.contentDstRectF = contentRecF!!
        }
    }

    private fun toOvalItem(): OvalItem {
        return OvalItem().also {
            it.scale = scale
            it.rotateAngle = angle
            it.location = location
            it.contentDstRectF = contentRecF!!
        }
    }

    private fun toCircleItem(): CircleItem {
        return CircleItem().also {
            it.scale = scale
            it.rotateAngle = angle
            it.location = location
            // Builds the circle's bounding square; radius 5 at (10,10) gives (5,5,15,15).
            it.contentDstRectF = radius!!.run {
                RectF(location.x - this, location.y - this, location.x + this, location.y + this)
            }
        }
    }

    private fun toTextItem(): TextItem {
        return TextItem().also {
            it.scale = scale
            it.rotateAngle = angle
            it.location = location
            // content must be non-null here.
            it.text = content!!
        }
    }

    fun toMarkItem(resolution: Double = 0.05): MarkItem {
        // Order matters: any non-null type wins over the shape fields, an info with both
        // contentRecF and content becomes a rect, and one with nothing set throws.
        val item = when {
            //图标
            type != null -> when {
                type == 14 -> toTurnstileItem(resolution) //闸机
                type == 15 -> toGlassDoorItem() //玻璃门
                type == 6 -> toDecelerationsIconItem() //减速带
                else -> toIconItem()
            }
            isOval == true -> {
                toOvalItem() //椭圆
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
        return item
    }

    private fun toMarkItem(itemType: String): MarkItem {
        return try {
            // Looks up a no-argument method named "to" plus itemType; any failure in lookup or
            // invocation, or a wrong return type, becomes the same RuntimeException.
            val method: Method = this.javaClass.getMethod("to$itemType")
            method.isAccessible = true
            method.invoke(this) as MarkItem
        } catch (e: Exception) {
            throw RuntimeException("类型转换失败！")
        }
    }
}
