/*
 * Holds string keys for a machine's motors, sensors and separate control switches, grouped under
 * heading comments that have no constant of their own. As const vals the values are inlined into
 * calling code at compile time, so a changed value reaches callers only after they are rebuilt.
 * Most values are the constant's name in lowercase, but the left and right side brush motor keys
 * put the side first in the value.
 */
package com.veldenia.gsservicesdkgenerate

/**
 * The keys are plain strings rather than an enum, so any text compared with them must match
 * exactly, including case.
 */
object DEVICEID {
    /**
     * 马达
     */
    /**
     * 前滚刷
     */
    const val FRONT_ROLLING_BRUSH_MOTOR = "front_rolling_brush_motor"

    /**
     * 刷盘电机(右)
     */
    const val RIGHT_BRUSH_MOTOR = "right_brush_motor"

    /**
     * 刷盘电机(左)
     */
    const val LEFT_BRUSH_MOTOR = "left_brush_motor"

    /**
     * 后滚刷
     */
    const val REAR_ROLLING_BRUSH_MOTOR = "rear_rolling_brush_motor"

    /**
     * 边刷电机(左)
     */
    const val SIDE_BRUSH_MOTOR_LEFT = "left_side_brush_motor"

    /**
     * 边刷电机(右)
     */
    const val SIDE_BRUSH_MOTOR_RIGHT = "right_side_brush_motor"

    /**
     * 边刷马达
     */
    const val SIDE_BRUSH_MOTOR = "side_brush_motor"

    /**
     * 干刷马达
     */
    const val ROLLING_BRUSH_MOTOR = "rolling_brush_motor"

    /**
     * 布刷马达
     */
    const val CLOTH_BRUSH_MOTOR = "cloth_brush_motor"

    /**
     * 喷水马达
     */
    const val SPRAY_MOTOR = "spray_motor"

    /**
     * 滤网电机
     */
    const val FILTER_MOTOR = "filter_motor"

    /**
     * 普通推扫马达
     */
    const val ORDINARY_DUST_PUSH_MOTOR = "ordinary_dust_push_motor"

    /**
     * 推扫电机-可升降
     */
    const val DUST_PUSH_MOTOR = "dust_push_motor"

    /**
     * 软刮条电机
     */
    const val SOFT_SQUEEGEE_MOTOR = "soft_squeegee_motor"

    /**
     * 滚轮刮马达
     */
    const val ROLLER_SQUEEGEE_MOTOR = "roller_squeegee_motor"

    /**
     * 吸风电机
     */
    const val SUCTION_WIND_MOTOR = "suction_wind_motor"

    /**
     * V型刮升降电机
     */
    const val V_SQUEEGEE_MOTOR = "v_squeegee_motor"

    /**
     * 宽幅刷盘
     */
    const val WIDE_BRUSH_MOTOR = "wide_brush_motor"

    /**
     * 传感器
     */
    /**
     * 废水箱液位传感器
     */
    const val SEWAGE_BOX_SENSOR = "sewage_box_sensor"

    /**
     * 清水箱液位传感器
     */
    const val CLEAN_WATER_BOX_SENSOR = "clean_water_box_sensor"

    /**
     * 回收箱液位传感器
     */
    const val RECOVERY_TANK_SENSOR = "recovery_tank_sensor"

    /**
     * 回收箱箱盖传感器
     */
    const val RECOVERY_TANK_COVER_SENSOR = "recovery_tank_cover_sensor"

    /**
     * 滚刷箱盖传感器
     */
    const val ROLLING_BRUSH_COVER_SENSOR = "rolling_brush_cover_sensor"

    /**
     * 前道盖传感器(灰尘),推扫箱盖传感器
     */
    const val FRONT_ACCESS_COVER_SENSOR = "front_access_cover_sensor"

    /**
     * 清洁剂液位传感器
     */
    const val DETERGENT_LEVEL_SENSOR = "detergent_level_sensor"

    /**
     * 转向轮传感器
     */
    const val STEERING_WHEEL_SENSOR = "steering_wheel_sensor"
    /**
     * The crash door, HEPA, emergency and filling valve keys extend the sensor group; each value
     * is its name in lowercase.
     */
    const val LEFT_CRASH_DOOR_SENSOR = "left_crash_door_sensor"
    const val RIGHT_CRASH_DOOR_SENSOR = "right_crash_door_sensor"
    const val HEPA_SENSOR = "hepa_sensor"
    /**
     * Unlike its neighbours, this key has no sensor suffix in either its name or its value.
     */
    const val EMERGENCY = "emergency"
    const val FILLING_WATER_VALVE_SENSOR = "filling_water_valve_sensor"

    /**
     * 单独控制开关
     */
    /**
     * 脚踏
     */
    const val PEDAL_SENSOR = "pedal_sensor"

    /**
     * 自动模式
     */
    const val AUTO_MODE = "auto_mode"

    /**
     * 刷盘&推扫
     */
    const val BRUSH_COVER_SENSOR = "brush_cover_sensor"

    /**
     * 清扫模式
     */
    const val DUST_PUSH_OR_SQUEEGEE = "dust_push_or_squeegee"

    /**
     * The dust box keys and the speed level key close the switch group, and their values again
     * equal their names in lowercase.
     */
    const val RIGHT_DUST_BOX_SENSOR = "right_dust_box_sensor"
    const val LEFT_DUST_BOX_SENSOR = "left_dust_box_sensor"
    const val SPEED_LEVEL = "speed_level"
}
