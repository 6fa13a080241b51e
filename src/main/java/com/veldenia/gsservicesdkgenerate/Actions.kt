package com.veldenia.gsservicesdkgenerate

// 保存 动作名，动作字段
data class Actions(
    val fields: List<Fields>,  // 参数
    var name: String  // 动作名称
)
