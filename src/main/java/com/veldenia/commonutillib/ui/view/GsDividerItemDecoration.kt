/*
 * getItemOffsets makes room for the divider after each child (below it when the orientation is
 * vertical, to its right otherwise), and onDraw paints the divider into that room. Both ask
 * hasDivider, so a child given no space is also given no divider. The drawable starts as the
 * theme's listDivider and may be null, in which case no space is reserved and nothing is drawn.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [setDrawable]'s drawable between the rows of a list (orientation 1, vertical) or between
 * its columns (0, horizontal); after the last one too only when [showLastDivider].
 */
class GsDividerItemDecoration(
    context: Context,
    private val orientation: Int,
    private val showLastDivider: Boolean
) : RecyclerView.ItemDecoration() {

    private var divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        getDrawable(0).also { recycle() }
    }

    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }

    private fun hasDivider(parent: RecyclerView, child: View): Boolean {
        val position = parent.getChildAdapterPosition(child)
        val count = parent.adapter?.itemCount ?: 0
        // A child with NO_POSITION, such as one being removed, gets no divider. For example, with
        // 5 items and showLastDivider false, positions 0 to 3 get one and position 4 does not.
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider
        if (d == null || !hasDivider(parent, view)) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, d.intrinsicHeight)
        } else {
            outRect.set(0, 0, d.intrinsicWidth, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                // Adding the bottom margin and translationY keeps the divider right under the
                // child as it moves during item animations.
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                d.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + d.intrinsicHeight)
            } else {
                val left = child.right + params.rightMargin + child.translationX.toInt()
                d.setBounds(left, parent.paddingTop, left + d.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            d.draw(c)
        }
    }
}
