package com.veldenia.gsview.data.decelerations

/**
 * 参数类型
 */
enum class VoType {
    /**
     * Lowercase constants make name() return these exact strings.
     */
    obstacles,//障碍物
    carpets,//地毯
    decelerations,//减速带
    slopes,//坡度
    displays,//显示屏
    highlight,//高亮点
    markitems,//自定义标记点
    whistle,//警报
    accessible,//无障碍
    turnstile,//闸机
    glass_door //玻璃门
}
