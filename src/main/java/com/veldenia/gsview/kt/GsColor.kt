/*
 * Shared drawing constants: packed color ints for area kinds, drawable resource ids for point
 * icons, and one avoidance color parsed from a hex string.
 */
package com.veldenia.gsview.kt

import android.graphics.Color
import com.veldenia.gsview.R

object GsColor {
    /**
     * These const vals are compile-time ints, usable wherever a constant expression is required.
     */
    const val NEWDECELERATIONSDATA = 9072209
    //虚拟墙 黑色
    const val NEWVIRTUALOBSTACLEDATA = -16777216
    //地毯 绿色
    const val NEWCARPETSDATA = -16711936
    //隔离区域 白色
    const val NEWREMOVEAREADATA = -1
    //斜面 蓝色
    const val NEWSLOPEDATA = -16776961
    //不可通行区域 黄色
    const val NEWDIAPLAYDATA = -256

    //定位点小图标
    val INITPOSITION = R.drawable.vm_init_position

    /**
     * Non-const vals: the resource ids and the parsed color are read when GsColor first
     * initializes.
     */
    val CHARGEPOSITION = R.drawable.vm_yellow_position

    val NAVIGATEPOSITION = R.drawable.vm_green_position

    val RFID_POSITION = R.drawable.vm_gs_icon_rfid

    val ELEVATOR_POSITION = R.drawable.vm_gs_icon_elevator

    val MOISTURIZING = R.drawable.vm_gs_icon_moisturizing

    val RECARGE = R.drawable.vm_gs_icon_recharge

    val SWEAGE = R.drawable.vm_gs_icon_sewage

    //避让区域
    val APOINTOBSTACLEDATA = Color.parseColor("#FF26BEFF")
}
