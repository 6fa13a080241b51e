/*
 * Holds the shared constants for the auto-work screens: a navigation status enum, event bus
 * identifiers and the device keys. The outer class has no state. Its nested objects are only
 * namespaces, so callers write paths such as AW_CONST.deviceName.buzzer.
 */
package com.veldenia.easy.autowork

class AW_CONST {
    /**
     * The two FINISH values keep an end caused by the user apart from any other end, and PAUSE is
     * a separate, non-finished state.
     */
    enum class NAV_STATUE {
        NAVIGATING,
        FINISH_USER_CANCELED,
        FINISH_OTHER,
        PAUSE
    }

    /**
     * This object mixes one String tag and one Int code, so whatever compares against these values
     * must use the matching type.
     */
    object rxbusType {
        const val finishAutoWorkActivity = "finishAutoWorkActivity"
        const val unfilledData = 205
    }

    /**
     * These are plain string keys that must match exactly. The naming mixes camelCase and
     * snake_case, so waterLevel and water_level are two different keys, not the same one spelled
     * two ways.
     */
    object deviceName {
        const val waterLevel = "waterLevel"
        const val cleanWaterLevel = "cleanWaterLevel"
        const val sewageLevel = "sewageLevel"

        //线段1
        const val seat_switch = "seatSwitch"//   "座位开关",

        
        const val locationStatus = "locationStatus"//: "定位状态",
        const val buzzer = "buzzer"//: "蜂鸣器",
        //线段2
        const val cleaningWorking = "cleaningWorking"//   "清洗",
        const val filterMotor = "filterMotor"//   "过滤",
        //线段3
        const val autoMode = "autoMode"//   "自动",
        const val cleaningMode = "cleaningMode"//   "模式",

        const val acceleratorStatus = "acceleratorStatus"//   "加速器电路",
        //线段4
        const val water_level = "water_level"//   "水量",
        const val detergent_level = "detergent_level"//   "洗涤剂量",
        const val brush_pressure_level = "brush_pressure_level"//   "刷盘压力",
        const val squeegee_down = "squeegee_down"//   "刮条压力",

        const val speed_level = "speed_level"//   "车速",
        const val brush_motor = "brush_motor"//   "刷盘电机",
        const val brush_down = "brush_down"//   "下刷让刷",
        //线段5
        const val valve = "valve"//  "Valve"
        const val detergent_motor = "detergent_motor"//   "洗涤剂电机",
        const val spray_motor = "spray_motor"//   "喷水电机",
        //线段6
        const val fan_level = "fan_level"//   "风机风量",
        const val squeegee_motor = "squeegee_motor"//   "刮条电机",
        const val brush_spin_level = "brush_spin_level"//   "刷盘转速"
    }
}
