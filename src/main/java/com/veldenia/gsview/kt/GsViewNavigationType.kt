/*
 * Integer codes for navigation point kinds, with gaps at 7 to 9 and 11 to 12; codes 0, 1, 2, 3 and
 * 6 match those in Navigate.
 */
package com.veldenia.gsview.kt

object GsViewNavigationType {
    /**
     * 初始化导航
     */
    const val INIT = 0

    /**
     * 充电
     */
    const val CHARGER = 1

    /**
     * 导航
     */
    const val NAVIGATION = 2

    /**
     * RFID
     */
    const val RFID = 3

    /**
     * 加水
     */
    const val HYDRATION = 4

    /**
     * 排污
     */
    const val SEWAGE = 5

    /**
     * 电梯
     */
    const val ELEVATOR = 6

    /**
     * Sits outside the 0 to 6 run of the other codes.
     */
    const val FPI_POINT = 10
    /**
     * 工位
     */
    const val WORKSTATION = 13
}
