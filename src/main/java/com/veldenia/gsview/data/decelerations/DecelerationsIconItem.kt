/*
 * An icon mark, type 6 by default, whose content rectangle can be resized by dragging or set
 * directly, with location always recentred on that rectangle. scaleEvent moves the right and top
 * edges to the rotated touch point, and each axis changes only if it stays above a minimum size.
 * Copies are shifted by 20 units divided by the matrix scale. toMarkItemInfo adds angle, scale,
 * location, rect and type to the base info.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.PointF
import android.graphics.RectF
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsview.util.DegreeUtil

/**
 * @description 减速带编辑图标
 */
open class DecelerationsIconItem(type: Int = 6) : IconItem(type) {

    /**
     * A scratch rect, so that candidate edges can be checked before they are written into
     * contentDstRectF.
     */
    private val contentDstRectFTemp = RectF()

    override fun scaleEvent(pointF: PointF, disX: Float, disY: Float) {
        // The touch point is passed through rotateTouchPoint before its coordinates become the new
        // right and top edges.
        touchPointF.set(pointF)
        rotateTouchPoint()
        contentDstRectFTemp.set(contentDstRectF)
        contentDstRectFTemp.right = touchPointF.x
        contentDstRectFTemp.top = touchPointF.y

        // The minimum is 5pt in px divided by the DegreeUtil scale of matrix. If that gives 10px
        // at scale 2, the width must exceed 5. Each axis is checked on its own, so a too-narrow
        // drag can still change the height.
        if (contentDstRectFTemp.width() > pt2px(5f) / DegreeUtil.getScale(matrix))
            contentDstRectF.apply {
                left = contentDstRectFTemp.left
                right = contentDstRectFTemp.right
            }
        if (contentDstRectFTemp.height() > pt2px(5f) / DegreeUtil.getScale(matrix))
            contentDstRectF.apply { top = contentDstRectFTemp.top
                bottom = contentDstRectFTemp.bottom}

        // Keeps location at the centre of the resized rect; updateRectFs then runs on the new
        // geometry.
        location.x = contentDstRectF.centerX()
        location.y = contentDstRectF.centerY()
        updateRectFs()

    }

    /**
     * 外部指定大小
     */
    fun setSize(width: Float, height: Float) {
        // Keeps left and top, and applies width and height without a minimum check. For example,
        // left 10 and width 30 give right 40.
        contentDstRectFTemp.set(contentDstRectF)
        contentDstRectFTemp.right = contentDstRectFTemp.left + width
        contentDstRectFTemp.bottom = contentDstRectFTemp.top + height
        contentDstRectF.apply {
            left = contentDstRectFTemp.left
            right = contentDstRectFTemp.right
        }
        contentDstRectF.apply {
            top = contentDstRectFTemp.top
            bottom = contentDstRectFTemp.bottom
        }
        location.x = contentDstRectF.centerX()
        location.y = contentDstRectF.centerY()
        updateRectFs()
    }

    override val offsetX: Int get() {
        return 200
    }

    override val offsetY: Int get() {
        return 30
    }

    /**
     * The info holds this item's own location and contentDstRectF objects rather than copies.
     */
    override fun toMarkItemInfo(): MarkItemInfo {
        val super_ = super.toMarkItemInfo()
        return super_.apply {
            angle = rotateAngle
            scale = this@DecelerationsIconItem.scale
            location = this@DecelerationsIconItem.location
            contentRecF = contentDstRectF
            type = this@DecelerationsIconItem.type
        }
    }


    /**
     * Both location and rect move by (20/scale, -20/scale), for example (10, -10) at scale 2, so
     * location stays at the rect's centre.
     */
    override fun copy(): MarkItem {
        val newItem = DecelerationsIconItem()
        newItem.location = PointF(location.x, location.y)
        newItem.location.offset(
            20f / DegreeUtil.getScale(matrix),
            -20f / DegreeUtil.getScale(matrix)
        )
        newItem.scale = scale
        newItem.rotateAngle = rotateAngle
        newItem.contentDstRectF =
            RectF(contentDstRectF.left, contentDstRectF.top, contentDstRectF.right, contentDstRectF.bottom)
        newItem.contentDstRectF.offset(
            20f / DegreeUtil.getScale(matrix),
            -20f / DegreeUtil.getScale(matrix)
        )
        return newItem
    }

}
