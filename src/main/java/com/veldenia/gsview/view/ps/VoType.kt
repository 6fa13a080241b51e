package com.veldenia.gsview.view.ps

/**
 * The lowercase constant names are exactly what name() returns.
 */
enum class VoType {
    obstacles,  // 障碍物
    carpets,    // 地毯
    decelerations,  // 减速带
    slopes,     // 坡道
    displays,   // 电子屏
    highlight,  // 亮灯区
    markitems,  // 自定义标记点
    whistle,     // 鸣笛区
    accessible   // 可达域
}
