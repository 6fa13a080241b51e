/*
 * Mutable data holder grouping position_name, lora_address, map_name and an integer type.
 */
package com.veldenia.gsservicesdkgenerate

data class ActionAddNetBean(
    var position_name: String,
    var lora_address: String,
    var map_name: String,
    var type: Int,
)
