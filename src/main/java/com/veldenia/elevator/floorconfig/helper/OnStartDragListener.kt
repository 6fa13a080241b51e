package com.veldenia.elevator.floorconfig.helper

import androidx.recyclerview.widget.RecyclerView

/**
 * Row up and down buttons call these with a target one position above or below the origin.
 */
interface OnStartDragListener {
    /**
     * @param viewHolder         被拖动的item
     * @param originPosition 拖动item原始位置
     * @param targetPosition 拖动item最终的位置
     */
    fun onStartDragDown(viewHolder: RecyclerView.ViewHolder, originPosition: Int, targetPosition: Int)
    fun onStartDragUp(viewHolder: RecyclerView.ViewHolder, originPosition: Int, targetPosition: Int)
}
