/*
 * Redraws the whole adapter on every event it receives, whatever the event key or payload map
 * holds.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.ui.adapter.CommonAdapter

internal class AdapterRefreshAction(private val adapter: CommonAdapter<*>) :
    (Pair<String, Map<String, Any?>>) -> Unit {
    override fun invoke(pair: Pair<String, Map<String, Any?>>) {
        adapter.notifyDataSetChanged()
    }
}
