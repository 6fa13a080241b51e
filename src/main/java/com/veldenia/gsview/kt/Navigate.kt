package com.veldenia.gsview.kt

/**
 * 导航路径
 */
object Navigate {
    /**
     * 初始化导航路径
     */
    const val INITPOSITION = 0

    /**
     * 充电路径
     */
    const val CHARGEPOSITION = 1

    /**
     * 导航路径
     */
    const val NAVIGATEPOSITION = 2

    /**
     * RFID路径
     */
    const val RFID_POSITION = 3

    /**
     * 电梯点
     */
    const val ELEVATOR_POSITION = 6

    /**
     * A点数据
     */
    const val A_POINT_DATA = 7
}
