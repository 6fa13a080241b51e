package com.veldenia.gsservicesdkgenerate

// 动作item
data class ActionBean (
    val elementname: String,
    val attribute: String,
    val force: Boolean?,
    val convert: ConvertBean,
)
