/*
 * Shows each Floor as a numbered, checkable row with up and down arrows, and keeps the checked
 * rows as a set of positions. An arrow click goes through dragMove to the ItemTouchHelper callback
 * given to setItemTouchHelperCallback; before that call the arrows do nothing. The move and
 * dismiss handlers reorder the list and remap the checked positions, and each check change reports
 * the checked count to the contract view.
 */
package com.veldenia.elevator.floorconfig.helper

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.elevator.R
import com.veldenia.elevator.floorconfig.FloorConfigContract
import com.veldenia.gsservicesdkgenerate.Floor
import java.util.Collections

class RecyclerAdapter(layoutId: Int, val view: FloorConfigContract.View) : CommonAdapter<Floor>(layoutId), ItemTouchHelperAdapter, OnStartDragListener {
    /**
     * Holds positions, not floors, so every reorder or removal must rewrite it to keep marks on
     * the right rows.
     */
    private val checkedIndexSet = mutableSetOf<Int>()
    private var callback: ItemTouchHelper.Callback? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: GsViewHolder, bean: Floor) {
        // Arrows are hidden at the list ends, so no move aims past them.
        holder.setVisible(R.id.img_item_up, if (holder.currentPosition == 0) View.INVISIBLE else View.VISIBLE)
        holder.setVisible(R.id.img_item_down, if (holder.currentPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE)
        holder.setText(R.id.tv_item_num, holder.currentPosition.toString())
        holder.setText(R.id.tv_item_floor_name, bean.name)
        holder.setText(R.id.tv_item_floor_map_name, bean.mapName ?: "")
        holder.setOnCheckedChangeListener(R.id.rb_item_select) { _, isChecked ->
            checkChanged(holder, isChecked)
        }
        // Rows are recycled, so the check is restored from the set.
        holder.setChecked(R.id.rb_item_select, checkedIndexSet.contains(holder.currentPosition))

        holder.setOnClickListener(R.id.img_item_up) {
            onStartDragUp(holder as RecyclerView.ViewHolder, holder.getCurrentPosition(), holder.getCurrentPosition() - 1)
        }

        holder.setOnClickListener(R.id.img_item_down) {
            onStartDragDown(holder as RecyclerView.ViewHolder, holder.getCurrentPosition(), holder.getCurrentPosition() + 1)
        }
    }

    fun setItemTouchHelperCallback(callback: ItemTouchHelper.Callback) {
        this.callback = callback
    }

    /**
     * Moves here are one step, where a swap equals a move; returning true accepts it.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(getItems(), fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        //选中状态随item一起移动
        val index = selectedIndex
        // Only when exactly one of the two positions is checked does the mark cross over; for
        // example {3} with 3 to 2 gives {2}.
        when {
            index.contains(fromPosition) and !index.contains(toPosition) -> {
                index.remove(fromPosition)
                index.add(toPosition)
            }
            index.contains(toPosition) and !index.contains(fromPosition) -> {
                index.remove(toPosition)
                index.add(fromPosition)
            }
        }
        // Rebinds both rows so their number labels and arrows match the new positions.
        notifyItemChanged(toPosition)
        notifyItemChanged(fromPosition)
    }

    override fun onItemDismiss(position: Int) {
        getItems().removeAt(position)
        checkedIndexSet.remove(position)
        // Later positions shift down by one: with {1, 4, 6}, dismissing 4 leaves {1, 5}.
        val shiftedIndexes = checkedIndexSet.map { if (it > position) it - 1 else it }
        checkedIndexSet.clear()
        checkedIndexSet.addAll(shiftedIndexes)
        notifyItemRemoved(position)
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onStartDragDown(viewHolder: RecyclerView.ViewHolder, originPosition: Int, targetPosition: Int) {
        dragMove(viewHolder, originPosition, targetPosition)
    }

    override fun onStartDragUp(viewHolder: RecyclerView.ViewHolder, originPosition: Int, targetPosition: Int) {
        dragMove(viewHolder, originPosition, targetPosition)
    }

    private fun dragMove(viewHolder: RecyclerView.ViewHolder, originPosition: Int, targetPosition: Int) {
        val recyclerView = viewHolder.itemView.parent as RecyclerView
        val firstPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Child index is the position minus the first visible one; if either row is not laid out,
        // nothing moves.
        val originalView = recyclerView.layoutManager!!.getChildAt(originPosition - firstPosition) ?: return
        val targetView = recyclerView.layoutManager!!.getChildAt(targetPosition - firstPosition) ?: return

        callback?.onMove(recyclerView, recyclerView.getChildViewHolder(originalView), recyclerView.getChildViewHolder(targetView))
        callback?.onMoved(recyclerView, recyclerView.getChildViewHolder(originalView), originPosition, recyclerView.getChildViewHolder(targetView), targetPosition, 0, recyclerView.getChildViewHolder(targetView).itemView.measuredHeight)
    }

    /**
     * 每一个item的状态变化都要触发三个变化：
     * 按钮显隐
     * item背景变化
     * 全选状态
     */
    internal fun checkChanged(holder: GsViewHolder, isChecked: Boolean) {
        if (isChecked) {
            checkedIndexSet.add(holder.currentPosition)
        } else {
            checkedIndexSet.remove(holder.currentPosition)
        }
        holder.convertView.isSelected = isChecked

        // None checked hides editing, one shows all edit actions, more show only delete and
        // cancel.
        when (checkedIndexSet.size) {
            0 -> {
                view.hideEdit()
            }
            1 -> {
                view.showAllEdit()
            }
            else -> {
                view.showDeleteCancel()
            }
        }
        // With 5 rows, 5 checked sets the select-all status on and 4 sets it off; other counts
        // leave it as is.
        when (checkedIndexSet.size) {
            itemCount -> {
                //全部选中
                view.setCheckStatus(true)
            }
            itemCount - 1 -> {
                view.setCheckStatus(false)
            }
            else -> {
            }
        }
    }

    /**
     * Sorting returns the floors in list order, not check order.
     */
    val floorsSelected: List<Floor> get() = checkedIndexSet.sorted().map { items[it] }

    /**
     * Returns the live set, so callers changing it change the adapter's state.
     */
    val selectedIndex: MutableSet<Int> get() = checkedIndexSet
}
