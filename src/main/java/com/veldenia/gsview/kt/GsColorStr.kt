/*
 * Color palette resolved from hex strings through getColor when GsColorStr is first accessed,
 * grouped into animation, cleaning-mode, track and obstacle colors. Because every property is
 * initialized together, one malformed string would make parseColor throw and fail initialization
 * of the whole object.
 */
package com.veldenia.gsview.kt

import android.graphics.Color

object GsColorStr {
    //动画颜色
    val ACTION_BLUE_GREY = getColor("#CC607d8b")
    val ACTION_GREEN = getColor("#CC4CAF50")
    val ACTION_BLUE = getColor("#CC2196F3")
    val ACTION_ORANGE = getColor("#CCFF9800")
    val ACTION_VIOLET = getColor("#CC673AB7")
    val ACTION_RED = getColor("#CCF44336")

    //清扫模式
    val CLEANING_MODE_LIGHT = getColor("#CC607d8b")
    /**
     * The cleaning-mode colors repeat the first five animation strings in order, so each mode
     * matches one action color.
     */
    val CLEANING_MODE_MIDDLE = getColor("#CC4CAF50")
    val CLEANING_MODE_HEAVY = getColor("#CC2196F3")
    val CLEANING_MODE_SUCTION = getColor("#CCFF9800")
    val CLEANING_MODE_CUSTOM = getColor("#CC673AB7")

    //轨迹颜色
    val PATH_COLOR = getColor("#80B9E5AB")
    /**
     * Track colors use eight-digit form, so each carries its own alpha.
     */
    val ALREADY_WALKED = getColor("#E653B635")
    val UN_WALKED = getColor("#FFFF5E5E")


    //障碍物颜色
    /**
     * 虚拟墙
     */
    val VIRTUAL_OBSTACLE = getColor("#000000")

    /**
     * 特殊虚拟墙
     */
    val SPECIAL_VIRTUAL_OBSTACLE = getColor("#FF888888")

    /**
     * 斜坡
     */
    val SLOPE_OBSTACLE = getColor("#FFEAEAEA")

    /**
     * 禁止通过区
     */
    val DISPLAY_OBSTACLE = getColor("#FFF0F5FD")

    /**
     * 地毯
     */
    val CARPET_OBSTACLE = getColor("#00ff00")

    /**
     * 轨迹规划
     */
    val SKETCH_PATH_COLOR = getColor("#FF017C22")

    /**
     * 哨兵模式
     */
    val WHISTLE_COLOR = getColor("#FF8C8538")

    /**
     * 无障碍通行区
     */
    val ACCESSIBLE_OBSTACLE = getColor("#FF367B9B")

    /**
     * 展览区
     */
    val EXHIBITION_OBSTACLE = getColor("#FFB2B7F8")

    /**
     * 玻璃门
     */
    val GLASS_OBSTACLE = getColor("#FF00DAFF")

    /**
     * 地锁
     */
    val PARKING_LOCK_OBSTACLE = getColor("#FFF87000")

    /**
     * 自动补触扫路径
     */
    val AUTO_COVER_PATH_COLOR = getColor("#FFC9E8C4")

    /**
     * 任务队列
     */
    val TASK_QUEUE_TEXT_COLOR = getColor("#FF34C31B")

    /**
     * Delegates to Color.parseColor, which takes #RRGGBB as opaque or #AARRGGBB and throws
     * IllegalArgumentException on unparsable text.
     */
    fun getColor(colorString: String): Int {
        return Color.parseColor(colorString)
    }
}
