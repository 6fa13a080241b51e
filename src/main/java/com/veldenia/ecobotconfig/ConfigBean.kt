/*
 * Wraps one entry for a multi-type list adapter: the constructor type is returned as the item
 * type, and data holds the payload.
 */
package com.veldenia.ecobotconfig

import com.chad.library.adapter.base.entity.MultiItemEntity

class ConfigBean(private val type: Int, data: Any) : MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }

    val data: Any

    init {
        this.data =  data
    }

    companion object {
        const val TYPE_SCENE = 1
        const val TYPE_TIME = 2
    }
}
