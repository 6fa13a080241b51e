/*
 * Holds the parameter path keys for robot settings, each a slash-separated path under the
 * /strategy or /device tree. Many level keys come in pairs: a key ending in _setting beside one
 * without it, such as fan_level and fan_level_setting. The values are compile-time constants, so
 * callers inline them and must match these exact strings.
 */
package com.veldenia.gsview.kt

/**
 * An object made only of const vals, with no state or methods.
 */
object GsNameSpaceStr {

    /**
     * Same path as AUTO_CLEAN_PATH_SPEED_LEVEL below, so both names reach one parameter.
     */
    const val SPEED_LEVEL = "/strategy/follow_base/speed_level" //行进速度等级

    const val AUTO_SEND_TASK_REPORT = "/strategy/console/auto_send_task_report"  //任务周期性上报
    const val BATTERY_EMPTY_VOLTAGE = "/device/battery/empty_voltage"
    const val BATTERY_FULL_VOLTAGE = "/device/battery/full_voltage"
    const val BATTERY_POWER_LEVEL = ""
    const val BATTERY_POWER_LEVEL_SETTING = "/device/battery/voltage_level"
    const val BRUSH_PRESSURE_LEVEL = "/device/scrubber/brush_pressure_level" //刷子压力等级
    const val BRUSH_PRESSURE_LEVEL_SETTING = "/device/scrubber/brush_pressure_level_setting" //刷子压力等级设定
    const val BRUSH_SPIN_LEVEL = "/device/scrubber/brush_spin_level" //刷子转动等级
    const val BRUSH_SPIN_LEVEL_SETTING = "/device/scrubber/brush_spin_level_setting" //刷子转动等级设定

    /**
     * These three alert keys under /device/scrubber have no _setting partner.
     */
    const val FILTER_USAGE_ALERT_SET = "/device/scrubber/filter_usage_alert" //过滤器使用提醒设置
    const val BRUSH_USAGE_ALERT_SET = "/device/scrubber/brush_usage_alert" //刷子使用提醒设置
    const val SUCTION_BLADE_USAGE_ALERT_SET = "/device/scrubber/suction_blade_usage_alert"// 吸拖板使用提醒设置

    const val DRIVING_MOTOR_ALERT = "/device/track_motor/mileage_alert"   //行进电机使用提醒设置
    const val CLEANING_AGENT_SETTING = "/device/scrubber/detergent_level_setting"// 清洁剂等级设定
    const val CLEANING_AGENT_LEVEL = "/device/scrubber/detergent_level"// 清洁剂等级
    const val SWEEPER_WIDTH =  "/device/scrubber/width"//清洁宽度
    const val SWEEPER_LEFT_SPREAD_WIDTH = "/device/scrubber/left_spread_width"// 吸嘴左展开宽度设置
    const val SWEEPER_RIGHT_SPREAD_WIDTH = "/device/scrubber/right_spread_width"// 吸嘴右展开宽度设置
    const val CLEANING_ENABLE ="/device/scrubber/enable_detergent"//清洁剂是否启用 false 情况（不开始吸残盒等待时间）；true 代表有吸残盒
    const val SEAT_SWITCH = "/device/scrubber/enable_seat_switch"// 是否启用司机座椅开关
    const val ENABLE_FILTER_SETTING= "/device/scrubber/enable_filter"//是否启用过滤器 false 情况（不开始过滤器等待时间）；true 代表有过滤器
    const val FAN_LEVEL = "/device/scrubber/fan_level"//风机等级
    const val FAN_LEVEL_SETTING = "/device/scrubber/fan_level_setting"//风机等级设定
    const val KEEP_BEEPING_SETTING = "/device/scrubber/keep_beeping"//是否常鸣器，（持续警报）
    const val WATER_LEVEL_SETTING = "/device/scrubber/water_level_setting"//加水时间等级设置
    const val WATER_LEVEL = "/device/scrubber/water_level"//加水时间等级


    const val AUTO_CLEAN_PATH_SPEED_LEVEL ="/strategy/follow_base/speed_level"//自动清洁路径行进速度等级
    const val AUTO_CLEAN_PATH_SPEED_LEVEL_SETTING ="/strategy/follow_base/speed_level_setting"//自动清洁路径行进速度等级设定
    /**
     * Scrub and transport speeds live under /device/machine, while the automatic path speed lives
     * under /strategy/follow_base.
     */
    const val MANNUL_CLEAN_SPEED_LEVEL = "/device/machine/scrub_speed_level"// 机器人清洁自定义移动的速度等级
    const val TRANSPORT_SPEED_LEVEL = "/device/machine/transport_speed_level" // 机器人转运自定义移动的速度等级
    const val MANNUL_CLEAN_SPEED_LEVEL_SETTING = "/device/machine/scrub_speed_level_setting"//机器人清洁自定义移动的速度等级设定
    const val TRANSPORT_SPEED_LEVEL_SETTING = "/device/machine/transport_speed_level_setting"//机器人转运自定义移动的速度等级设定

    const val IS_USE_VOLTAGE_LEVEL= "/device/battery/use_voltage_level"//是否判断电池电压

    /**
     * The _0 suffix maps to the inner safe area and _1 to the outer one, and each area has a
     * length and a width under the laser filter's safe_area_filter node.
     */
    const val SAFE_AREA_INNER_LENGTH = "/strategy/laser_filter/safe_area_filter/length_0"
    const val SAFE_AREA_INNER_WIDTH = "/strategy/laser_filter/safe_area_filter/width_0"
    const val SAFE_AREA_OUTER_LENGTH = "/strategy/laser_filter/safe_area_filter/length_1"
    const val SAFE_AREA_OUTER_WIDTH = "/strategy/laser_filter/safe_area_filter/width_1"


}
