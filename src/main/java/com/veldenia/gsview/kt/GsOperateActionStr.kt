/*
 * Lists short snake_case action names, with no path prefix, for changing a level or driving a part
 * of the device. Several level names match the last segment of a path in GsNameSpaceStr, for
 * example fan_level and water_level.
 */
package com.veldenia.gsview.kt

object GsOperateActionStr {

    const val SETTING_SPEED_LEVEL = "speed_level"  //速度等级设置
    const val SETTING_SPIN_LEVEL = "brush_spin_level"  // 电机旋转速度等级设置
    const val SETTING_PRESSURE_LEVEL = "brush_pressure_level"  //  刷盘压力等级设置
    const val SETTING_WATER_LEVEL = "water_level"  //  喷水量等级设置
    const val SETTING_FAN_LEVEL = "fan_level"  //  风机等级设置
    const val SETTING_DETERGENT_LEVEL = "detergent_level"  // 清洁剂等级设置


    const val VALVE = "valve"  // 阀门电磁设置
    const val SPRAY_MOTOR = "spray_motor"  // 喷雾机滚刷
    /**
     * The spray motor has separate names for its reported status and for the command sent to it.
     */
    const val SPRAY_MOTOR_STATUS = "spray_motor_status"  // 喷雾机滚刷-状态
    const val SPRAY_MOTOR_COMMAND = "spray_motor_command"  //  喷雾机滚刷-指令

    const val LEFT_SPREAD = "left_spread"  //   左展开电机
    const val RIGHT_SPREAD = "right_spread"  //  右展开电机
    const val FILTER_MOTOR = "filter_motor"  // 过滤电机
    const val BRUSH_MOTOR = "brush_motor"  //   清洁毛刷电机
    const val BRUSH_MOTOR_COMMAND = "brush_motor_command"//清洁毛刷电机-指令
    const val BRUSH_DOWN = "brush_down"  // 毛刷落下电机
    const val SQUEEGEE_MOTOR = "squeegee_motor"  //  清洁刮板电机
    const val SQUEEGEE_DOWN = "squeegee_down"  // 刮板下降 电机

    const val DETERGENT_MOTOR = "detergent_motor"  //  清洁剂电机
    const val KEEP_BEEPING = "keep_beeping" //常鸣器
}
