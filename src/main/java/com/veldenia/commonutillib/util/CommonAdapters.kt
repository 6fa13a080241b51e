package com.veldenia.commonutillib.util

import androidx.annotation.LayoutRes

import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder

object CommonAdapters {
    /**
     * The lambda runs with the adapter as receiver for each bound item.
     */
    fun <T> get(@LayoutRes layoutId: Int, convert: CommonAdapter<T>.(GsViewHolder, T) -> Unit): CommonAdapter<T> {
        return object : CommonAdapter<T>(layoutId) {
            override fun convert(holder: GsViewHolder, bean: T) {
                convert.invoke(this, holder, bean)
            }
        }
    }
}
