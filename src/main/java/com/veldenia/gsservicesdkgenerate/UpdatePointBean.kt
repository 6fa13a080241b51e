/*
 * Point update fields; pointFunction defaults to 0 when not passed.
 */
package com.veldenia.gsservicesdkgenerate

data class UpdatePointBean(
        val name: String,
        val lora_address: String,
        var pointFunction: Int=0
)
