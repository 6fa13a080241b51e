/*
 * A resizable icon mark of type 15 that uses its own offsetX and offsetY values and copies itself
 * as a GlassDoorItem.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.PointF
import android.graphics.RectF
import com.veldenia.gsview.util.DegreeUtil

class GlassDoorItem :
    DecelerationsIconItem(type = 15) {

    /**
     * Repeats the parent's shift of (20/scale, -20/scale) for location and rect, but builds a
     * GlassDoorItem so the copy keeps type 15.
     */
    override fun copy(): MarkItem {
        val newItem = GlassDoorItem()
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

    override val offsetX: Int get() {
        return 50
    }

    override val offsetY: Int get() {
        return 100
    }
}
