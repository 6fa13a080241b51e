/*
 * Wraps any payload with a type that getItemType returns, so a multi-item adapter can choose a
 * layout; the companion names title, item and line types.
 */
package com.gs.menulibrary.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class ReportBean<T>(private val type: Int, val data: T) : MultiItemEntity {
    companion object{
        const val TYPE_TITLE = 1
        const val TYPE_ITEM = 2
        const val TYPE_LINE = 3
    }

    override fun getItemType(): Int = type
}
