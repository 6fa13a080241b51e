/*
 * Lists supported materials and maps string keys to lists of action names.
 */
package com.veldenia.gsservicesdkgenerate

data class AreaSupportAttrData(
    val supportedMaterials: List<AreaMaterialData>,
    val supportedActions: kotlin.collections.Map<String, List<String>>
)
