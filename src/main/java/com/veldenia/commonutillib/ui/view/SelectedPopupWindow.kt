/*
 * Shows a list of items in a drop-down PopupWindow backed by a RecyclerView and marks the row that
 * a subclass treats as selected. The constructor inflates the content layout and builds both the
 * popup and an adapter. When binding a row, the adapter checks it against the stored selection
 * with itemSame and takes its label from getName. setItems fills the adapter, and either
 * setSelected or a row tap changes the selection and refreshes every row. After a tap, the item
 * and the popup are also passed to the click listener.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder

/**
 * description：可以根据 id 或者 是否选中 设置选中状态
 */
abstract class SelectedPopupWindow<T>(
    context: Context,
    width: Int,
    height: Int,
    @LayoutRes contentResId: Int = R.layout.common_util_bg_pop,
    @LayoutRes itemResId: Int = R.layout.common_util_item_pop,
    @StyleRes itemTextViewStyle :Int? = null,
    divider: RecyclerView.ItemDecoration? = null,

    ) {
    /**
     * Decides for each row whether it counts as selected; the first argument is null until a
     * selection is set or a row is tapped.
     */
    abstract fun itemSame(selected: T?, item: T): Boolean
    abstract fun getName(item: T): String
    private class InternalPopupWindow(contentView: View, width: Int, height: Int, focusable: Boolean) :
        PopupWindow(contentView, width, height, focusable) {
        /**
         * A width of 0 means the popup follows its anchor. For example, a 0-width popup shown
         * under a 320px anchor becomes 320px wide, and if the anchor itself measures 0 the popup
         * wraps its content.
         */
        override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
            if (this.width == 0) {
                this.width = anchor.width
            }
            if (this.width == 0) {
                this.width = WindowManager.LayoutParams.WRAP_CONTENT
            }
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        }
    }

    private val userListView: View
    private val recyclerView: RecyclerView
    private var selected: T? = null

    /**
     * Runs after a tap has already updated the selection; it receives the popup so the caller can
     * dismiss it.
     */
    private var onItemClickListener: (t: T, pop: PopupWindow) -> Unit = { _, _ -> }
    @set:JvmName("onDismissListener")
    var onDismissListener: () -> Unit = {}
    private val itemList = mutableListOf<T>()

    var items: List<T>
        get() = itemList
        @JvmName("items") set(value) {
            setItems(value)
        }
    val pop: PopupWindow

    fun setOnItemClickListener(listener: (t: T, pop: PopupWindow) -> Unit): SelectedPopupWindow<T> {
        onItemClickListener = listener
        return this
    }

    fun setOnDismissListener(listener: () -> Unit): SelectedPopupWindow<T> {
        onDismissListener = listener
        return this
    }

    /**
     * Replaces both the local copy and the adapter's list with the given items and then reattaches
     * the adapter, so an empty list leaves an empty popup.
     */
    fun setItems(items: List<T>): SelectedPopupWindow<T> {
        itemList.clear()
        itemList.addAll(items)
        adapter.getItems().clear()
        adapter.addItems(items)
        recyclerView.adapter = adapter
        return this
    }

    fun setSelected(selected: T?): SelectedPopupWindow<T> {
        this.selected = selected
        adapter.notifyDataSetChanged()
        return this
    }


    private val adapter: CommonAdapter<T>

    init {
        // Because attachToRoot is true, inflate returns the new LinearLayout wrapping the content
        // layout, and that wrapper becomes the popup content; the layout must contain a
        // RecyclerView with id userList.
        userListView = LayoutInflater.from(context).inflate(contentResId, LinearLayout(context), true)
        recyclerView = userListView.findViewById(R.id.userList)
        pop = InternalPopupWindow(userListView, width, height, true)
            .apply {
                isFocusable = true
                isOutsideTouchable = true
                setBackgroundDrawable(ColorDrawable(0))
                // Reads onDismissListener only when the popup is dismissed, so a listener set
                // after construction still fires.
                setOnDismissListener { onDismissListener() }
            }
        divider?.let { recyclerView.addItemDecoration(divider) }
        adapter = object : CommonAdapter<T>(itemResId) {
            override fun convert(holder: GsViewHolder, bean: T) {
                // The item layout must provide a TextView with id username, while img_selected is
                // looked up with a safe call.
                val tvUsername = holder.getView(R.id.username) as TextView
                itemTextViewStyle?.let {
                    tvUsername.setTextAppearance(tvUsername.context, itemTextViewStyle)
                }

                val selected = itemSame(this@SelectedPopupWindow.selected, bean)
                holder.itemView?.isSelected = selected
                holder.getView<View>(R.id.img_selected)?.visibility = selected.visibleGone()
                tvUsername.isSelected = selected
                tvUsername.text = getName(bean)
            }

            override fun onItemClick(itemView: View, bean: T, position: Int) {
                selected = bean
                notifyDataSetChanged()
                onItemClickListener(bean, pop)
            }
        }

    }


}
