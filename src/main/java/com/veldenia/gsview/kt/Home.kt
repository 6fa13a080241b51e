package com.veldenia.gsview.kt

/**
 * 首页
 */
object Home {
    /**
     * A点数据
     */
    const val A_POINT = "a_point"
}
