/*
 * A text item whose enabled and visible states are optional ActionBeans.
 */
package com.veldenia.gsservicesdkgenerate

data class CleanModelItemBean(
    val text: String,
    /**
     * 是否可用
     */
    val is_enabled: ActionBean?,
    /**
     * 是否可见
     */
    val is_visible: ActionBean?,
)
