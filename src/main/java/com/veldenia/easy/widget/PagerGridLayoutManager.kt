package com.veldenia.easy.widget

import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in pages of rows x columns cells, filled row by row; the pages follow each
 * other along the orientation (VERTICAL or HORIZONTAL), which is also the scroll direction.
 */
class PagerGridLayoutManager(
    private val rows: Int,
    private val columns: Int,
    private val orientation: Int
) : RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
    }

    /** How far, in pixels, the pages are scrolled along the orientation. */
    private var offset = 0

    private val horizontal get() = orientation == HORIZONTAL
    private val pageSize get() = rows * columns
    private val pageWidth get() = width - paddingLeft - paddingRight
    private val pageHeight get() = height - paddingTop - paddingBottom
    internal val pageLength get() = if (horizontal) pageWidth else pageHeight
    private val pageCount get() = (itemCount + pageSize - 1) / pageSize
    private val maxOffset get() = ((pageCount - 1) * pageLength).coerceAtLeast(0)

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun canScrollHorizontally() = horizontal

    override fun canScrollVertically() = !horizontal

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        offset = offset.coerceIn(0, maxOffset)
        fill(recycler)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dx, recycler)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dy, recycler)

    override fun scrollToPosition(position: Int) {
        offset = pageOf(position) * pageLength
        requestLayout()
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
        val direction = if (pageOf(targetPosition) * pageLength < offset) -1f else 1f
        return if (horizontal) PointF(direction, 0f) else PointF(0f, direction)
    }

    internal fun pageOf(position: Int) = if (pageSize == 0) 0 else position / pageSize

    /** Pixels from the current scroll position to the start of the page that holds position. */
    internal fun distanceToPage(position: Int) = pageOf(position) * pageLength - offset

    /** The page whose start is nearest to the current scroll position. */
    internal fun nearestPage() = if (pageLength == 0) 0 else (offset + pageLength / 2) / pageLength

    /** The page a fling goes to: the one after, or before, the scroll position. */
    internal fun flingPage(forward: Boolean) = when {
        pageLength == 0 -> 0
        forward -> offset / pageLength + 1
        else -> (offset + pageLength - 1) / pageLength - 1
    }

    internal fun firstPositionOf(page: Int) = (page.coerceIn(0, (pageCount - 1).coerceAtLeast(0)) * pageSize)

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler): Int {
        val consumed = (offset + delta).coerceIn(0, maxOffset) - offset
        offset += consumed
        fill(recycler)
        return consumed
    }

    /** Lays out the cells that show at the current offset and recycles the others. */
    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0 || pageSize == 0) return
        val cellWidth = pageWidth / columns
        val cellHeight = pageHeight / rows
        val visible = Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        for (position in 0 until itemCount) {
            val page = position / pageSize
            val cell = position % pageSize
            var left = paddingLeft + cell % columns * cellWidth
            var top = paddingTop + cell / columns * cellHeight
            if (horizontal) left += page * pageWidth - offset else top += page * pageHeight - offset
            if (!Rect.intersects(visible, Rect(left, top, left + cellWidth, top + cellHeight))) continue
            val view: View = recycler.getViewForPosition(position)
            addView(view)
            view.measure(
                View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY)
            )
            layoutDecorated(view, left, top, left + cellWidth, top + cellHeight)
        }
        recycler.scrapList.map { it.itemView }.forEach { recycler.recycleView(it) }
    }
}
