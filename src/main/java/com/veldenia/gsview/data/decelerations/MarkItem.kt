/*
 * Defines an editable mark drawn on a canvas: a content box, plus delete, copy, scale and optional
 * rotate handles at its corners once it leaves idle mode. Positioning calls (location,
 * setLocation, contentDstRectF) set the content box, and updateRectFs places all four handle boxes
 * from it. Touch moves are sent through onMoveTouchEvent according to mode, and they change
 * location, rotateAngle and scale together. Hit tests first rotate the touch back into the item's
 * unrotated frame, turning by -rotateAngle about the box's left-bottom corner, which is also the
 * pivot that draw turns the canvas around.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.gsview.R
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.scale
import com.veldenia.map.drawable.GsVectorDrawable
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Subclasses paint the content in onDraw and supply copy; the base class owns the handles, hit
 * testing and transform state.
 */
abstract class MarkItem {
    var rotateAngle: Float = 0f
    /**
     * Border paint; draw rewrites strokeWidth on every frame, so the 5f here only lasts until the
     * first non-idle draw.
     */
    protected val paint = Paint().apply {
        color = Color.parseColor("#1B5CF3")
        strokeWidth = 5f
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    var mode = Mode.idle
        /**
         * Renaming the setter stops it clashing on the JVM with the explicit setMode function
         * below.
         */
        @JvmName("mode")
        set(value) {
            field = value
        }

    fun setMode(mode: Mode) {
        this.mode = mode
    }

    /**
     * Read by checkTouchInItem and scaleEvent; draw uses its own matrix parameter instead.
     */
    internal var matrix = Matrix()

    /**
     * With the default offsetX/offsetY the box is 240 by 240 before scaling; each handle box is 2
     * * offsetMenu = 40 wide.
     */
    val offset = 120
    open val offsetX: Int = offset
    open val offsetY: Int = offset
    var offsetMenu: Int = offset / 6

    /**
     * Assigning a new box also moves every handle box; changing this object in place does not.
     */
    var contentDstRectF: RectF = RectF()
        set(value) {
            field = value
            updateRectFs()
        }

    /**
     * Item's own size factor, multiplied by the zoom of each scale gesture.
     */
    var scale = 1f

    // 标点中心
    var location: PointF = PointF()
        set(value) {
            field = value
            // 内容有边框
            contentDstRectF.set(
                value.x - offsetX,
                value.y - offsetY,
                value.x + offsetX,
                value.y + offsetY
            )
            // Example: scale 0.5 shrinks the 240 square to 120, since plusW = (120 - 240) / 2 =
            // -60.
            scaleRect(contentDstRectF, scale)
            updateRectFs()
        }

    // 标识菜单
    // 删除按钮
    private val deleteDrawable by lazy {
        GsVectorDrawable.getDrawable(
            GsAPP.get(),
            R.drawable.vm_svg_decelerations_delete
        )
    }

    private val menuRect by lazy { Rect(0, 0, deleteDrawable.intrinsicWidth, deleteDrawable.intrinsicHeight) }
    val deleteDstRectF: RectF by lazy { RectF() }

    // 旋转按钮
    private val rotateDrawable by lazy {
        GsVectorDrawable.getDrawable(
            GsAPP.get(),
            R.drawable.vm_svg_decelerations_rotate
        )
    }
    val rotateDstRectF: RectF by lazy { RectF() }

    // 缩放按钮
    private val scaleDrawable by lazy {
        GsVectorDrawable.getDrawable(
            GsAPP.get(),
            R.drawable.vm_svg_decelerations_scale
        )
    }
    val scaleDstRectF: RectF by lazy { RectF() }

    // 拷贝
    private val copyDrawable by lazy {
        GsVectorDrawable.getDrawable(
            GsAPP.get(),
            R.drawable.vm_svg_decelerations_copy
        )
    }
    val copyDstRectF: RectF by lazy { RectF() }

    /**
     * Runs the location setter first, then replaces its square with a box sized from sizePointF.
     */
    fun setLocation(location : PointF, sizePointF: PointF) {
        this.location = location
        // Changes the caller's sizePointF in place; for example, (3, 2) at scale 1 gives a 60 by
        // 40 box.
        sizePointF.x = sizePointF.x * 20 / scale
        sizePointF.y = sizePointF.y * 20 / scale
        contentDstRectF.set(
            location.x - sizePointF.x / 2,
            location.y - sizePointF.y / 2,
            location.x + sizePointF.x / 2,
            location.y + sizePointF.y / 2
        )
        updateRectFs()
    }

    /**
     * Scratch rect shared by draw and checkTouchInItem, so it is never allocated per frame or per
     * touch.
     */
    private val rectFTemp = RectF()

    protected open val isDrawRotate = false

    /**
     * Scratch point filled by checkTouchInItem and scaleEvent before rotateTouchPoint changes it.
     */
    protected val touchPointF = PointF()

    abstract fun onDraw(canvas: Canvas)

    private var boundsTemp = Rect()

    /**
     * The local scale read from the matrix hides the scale property inside this method.
     */
    internal open fun draw(canvas: Canvas, matrix: Matrix) {
        canvas.save()
        canvas.rotate(rotateAngle, contentDstRectF.left, contentDstRectF.bottom)
        onDraw(canvas)
        if (mode != Mode.idle) {
            val scale = matrix.scale()
            // Dividing by the matrix scale keeps the border and the handle icons at a constant
            // size after the canvas transform.
            paint.strokeWidth = 5f / scale
            canvas.drawRect(contentDstRectF, paint)
            val zoom = 1.2f / scale
            rectFTemp.set(deleteDstRectF)
            scaleRect(rectFTemp, zoom)
            canvas.save()
            // Mirrors each icon vertically about its own centre, so it is drawn with its y axis
            // opposite to the canvas.
            canvas.scale(
                1f, -1f,
                rectFTemp.centerX(), rectFTemp.centerY()
            )
            boundsTemp.set(
                rectFTemp.left.roundToInt(),
                rectFTemp.top.roundToInt(),
                rectFTemp.right.roundToInt(),
                rectFTemp.bottom.roundToInt()
            )
            deleteDrawable?.bounds = boundsTemp
            deleteDrawable?.draw(canvas)
            canvas.restore()

            // Only subclasses that set isDrawRotate show the rotate handle.
            if (isDrawRotate) {
                rectFTemp.set(rotateDstRectF)
                scaleRect(rectFTemp, zoom)
                canvas.save()
                canvas.scale(
                    1f, -1f,
                    rectFTemp.centerX(), rectFTemp.centerY()
                )
                boundsTemp.set(
                    rectFTemp.left.roundToInt(),
                    rectFTemp.top.roundToInt(),
                    rectFTemp.right.roundToInt(),
                    rectFTemp.bottom.roundToInt()
                )
                rotateDrawable?.bounds = boundsTemp
                rotateDrawable?.draw(canvas)
                canvas.restore()
            }

            rectFTemp.set(copyDstRectF)
            scaleRect(rectFTemp, zoom)
            canvas.save()
            canvas.scale(
                1f, -1f,
                rectFTemp.centerX(), rectFTemp.centerY()
            )
            boundsTemp.set(
                rectFTemp.left.roundToInt(),
                rectFTemp.top.roundToInt(),
                rectFTemp.right.roundToInt(),
                rectFTemp.bottom.roundToInt()
            )
            copyDrawable?.bounds = boundsTemp
            copyDrawable?.draw(canvas)
            canvas.restore()

            rectFTemp.set(scaleDstRectF)
            scaleRect(rectFTemp, zoom)
            canvas.save()
            canvas.scale(
                1f, -1f,
                rectFTemp.centerX(), rectFTemp.centerY()
            )
            boundsTemp.set(
                rectFTemp.left.roundToInt(),
                rectFTemp.top.roundToInt(),
                rectFTemp.right.roundToInt(),
                rectFTemp.bottom.roundToInt()
            )
            scaleDrawable?.bounds = boundsTemp
            scaleDrawable?.draw(canvas)
            canvas.restore()
        }

        canvas.restore()
    }

    abstract fun copy(): MarkItem

    /**
     * dx and dy are only used when moving; in idle mode a move does nothing.
     */
    internal fun onMoveTouchEvent(pointF: PointF, dx: Float, dy: Float) {
        when (mode) {
            Mode.move -> moveEvent(dx, dy)
            Mode.rotate -> rotateEvent(pointF)
            Mode.scale -> scaleEvent(pointF, dx, dy)
            else -> {}
        }
    }

    private fun moveEvent(dx: Float, dy: Float) {
        // Shifts both objects in place instead of using the setters, which would rebuild the box
        // from offsetX/offsetY and lose any size set by setLocation or scaling.
        location.offset(dx, dy)
        contentDstRectF.offset(dx, dy)
        updateRectFs()
    }

    /**
     * The angle is absolute: the touch's angle about the pivot minus the resting rotate handle's
     * angle, because rotateDstRectF is kept in the unrotated frame.
     */
    protected open fun rotateEvent(pointF: PointF) {
        val startRotate = DegreeUtil.calcAngle(
            pointF.x.toDouble(), pointF.y.toDouble(),
            contentDstRectF.left.toDouble(), contentDstRectF.bottom.toDouble()
        )
        val endRotate = DegreeUtil.calcAngle(
            rotateDstRectF.centerX().toDouble(), rotateDstRectF.centerY().toDouble(),
            contentDstRectF.left.toDouble(), contentDstRectF.bottom.toDouble()
        )
        rotateAngle = startRotate.toFloat() - endRotate.toFloat()
        // Brings one negative wrap into [0, 360); for example, 10 - 350 = -340 becomes 20.
        if (rotateAngle < 0)
            rotateAngle += 360f
    }

    /**
     * Also turns the item so that its scale handle follows the finger, but measures angles about
     * location, not the left-bottom pivot.
     */
    protected open fun scaleEvent(pointF: PointF, dx: Float, dy: Float) {
        val startRotate = DegreeUtil.calcAngle(
            pointF.x.toDouble(),
            pointF.y.toDouble(),
            location.x.toDouble(), location.y.toDouble()
        )
        val endRotate = DegreeUtil.calcAngle(
            scaleDstRectF.centerX().toDouble(), scaleDstRectF.centerY().toDouble(),
            location.x.toDouble(), location.y.toDouble()
        )
        rotateAngle = startRotate.toFloat() - endRotate.toFloat()
        if (rotateAngle < 0)
            rotateAngle += 360f
        // The touch is rotated back with the new angle so it can be compared with the unrotated
        // handle position.
        this.touchPointF.set(pointF)
        rotateTouchPoint()

        val mx = scaleDstRectF.centerX() - location.x
        val my = scaleDstRectF.centerY() - location.y
        val tx = this.touchPointF.x - location.x
        val ty = this.touchPointF.y - location.y

        // Ratio of the finger's distance from the centre to the handle's distance; for example,
        // 150 over 100 gives zoom 1.5.
        val zoom = PointF.length(tx, ty) / PointF.length(mx, my)
        val s = scale * matrix.scale() * zoom
        // Rejects any step that would make the on-screen size (item scale times matrix scale) fall
        // below 0.2.
        if (s >= 0.2f) {
            scale *= zoom

            scaleRect(contentDstRectF, zoom)
            updateRectFs()
        }
    }

    /**
     * Puts each handle box's centre on a corner: delete at left-bottom, rotate at right-bottom,
     * scale at right-top, copy at left-top.
     */
    fun updateRectFs() {
        deleteDstRectF.set(
            contentDstRectF.left - offsetMenu,
            contentDstRectF.bottom - offsetMenu,
            contentDstRectF.left + offsetMenu,
            contentDstRectF.bottom + offsetMenu
        )
        rotateDstRectF.set(
            contentDstRectF.right - offsetMenu,
            contentDstRectF.bottom - offsetMenu,
            contentDstRectF.right + offsetMenu,
            contentDstRectF.bottom + offsetMenu
        )
        scaleDstRectF.set(
            contentDstRectF.right - offsetMenu,
            contentDstRectF.top - offsetMenu,
            contentDstRectF.right + offsetMenu,
            contentDstRectF.top + offsetMenu
        )
        copyDstRectF.set(
            contentDstRectF.left - offsetMenu,
            contentDstRectF.top - offsetMenu,
            contentDstRectF.left + offsetMenu,
            contentDstRectF.top + offsetMenu
        )
    }

    internal fun checkTouchInItem(
        rectF: RectF, touchPointF: PointF
    ): Boolean {
        this.touchPointF.set(touchPointF)
        rotateTouchPoint()
        // RectF equality compares coordinates, so a handle box that happens to match the content
        // box is also tested without enlargement.
        return if (rectF == contentDstRectF)
            rectF.contains(this.touchPointF.x, this.touchPointF.y)
        else {
            rectFTemp.set(rectF)
            // Grows the hit box by the same factor draw uses for the icons; for example, at matrix
            // scale 2 the factor is 0.6, so a 40-wide box becomes 24.
            scaleRect(rectFTemp, 1.2f / matrix.scale())
            rectFTemp.contains(this.touchPointF.x, this.touchPointF.y)
        }
    }

    // 绕内容左下角旋转点
    fun rotateTouchPoint(pointF: PointF = touchPointF, roatetAngle: Float = -rotateAngle) {
        // Standard 2D rotation about (left, bottom); the default angle -rotateAngle undoes the
        // canvas rotation used in draw.
        val rot = Math.toRadians(roatetAngle.toDouble())
        val sin = sin(rot).toFloat()
        val cos = cos(rot).toFloat()
        val nx = contentDstRectF.left + (pointF.x - contentDstRectF.left) * cos -
                (pointF.y - contentDstRectF.bottom) * sin
        val ny = contentDstRectF.bottom + (pointF.y - contentDstRectF.bottom) * cos +
                (pointF.x - contentDstRectF.left) * sin

        // Coordinates are truncated toward zero to whole numbers.
        pointF.set(nx.toInt().toFloat(), ny.toInt().toFloat())
    }

    fun scaleRect(rect: RectF, scale: Float) {
        val w = rect.width()
        val h = rect.height()
        // Grows or shrinks the rect about its centre; a factor of 1.2 on a width of 40 adds 4 on
        // each side, giving 48.
        val plusW = (w * scale - w) / 2f
        val plusH = (h * scale - h) / 2f
        rect.left -= plusW
        rect.top -= plusH
        rect.right += plusW
        rect.bottom += plusH
    }

    /**
     * Passes the live location object, not a copy of it.
     */
    open fun toMarkItemInfo(): MarkItemInfo {
        return MarkItemInfo(
            scale,
            rotateAngle,
            location
        )
    }
}
