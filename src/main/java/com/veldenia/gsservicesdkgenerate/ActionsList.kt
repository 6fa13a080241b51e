package com.veldenia.gsservicesdkgenerate

// 保存 动作名，动作字段
data class ActionsList(
    var name: String,  // 动作名称
    val fields: List<Fields>  // 参数
)
