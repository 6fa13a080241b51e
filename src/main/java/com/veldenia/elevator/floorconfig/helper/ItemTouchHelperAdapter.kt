/*
 * Callbacks an adapter implements so drag moves and dismissals reorder its list.
 */
package com.veldenia.elevator.floorconfig.helper

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemMoved(fromPosition: Int, toPosition: Int)

    fun onItemDismiss(position: Int)
}
