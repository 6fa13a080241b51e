/*
 * Groups compile-time constants shared across the app: status-map keys for the machine's devices,
 * slash-separated robot parameter paths, machine type codes, hex status colors, and cleaning-mode
 * names and ids. The nested objects serve only as namespaces, and every value is const, so callers
 * inline the literals.
 */
package com.veldenia.commonutillib.util

object CP_CONST {

    /**
     * Keys from fan_level through detergent_motor hold snake_case strings, while keys from
     * speedLevel on hold camelCase strings, so a caller must pick the spelling its data source
     * uses.
     */
    object deviceName {
        const val fan_level = "fan_level"
        const val brush_spin_level = "brush_spin_level"
        const val squeegee_down = "squeegee_down"
        /**
         * Alias of squeegee_down with the identical value, so either name reads the same key.
         */
        const val squeegeeDown = "squeegee_down"
        const val brush_pressure_level = "brush_pressure_level"
        const val side_brush_pressure_level = "side_brush_pressure_level"
        const val water_level = "water_level"
        const val detergent_level = "detergent_level"
        const val brushPositionLevel = "brush_position_level"
        const val sideBrushPositionLevel = "side_brush_position_level"
        const val dustPushSpinLevel = "dust_push_spin_level"
        const val dustPushCleanSpinLevel = "dust_push_clean_spin_level"
        const val speed_level = "speed_level"
        const val brush_down = "brush_down"
        const val side_brush_down = "side_brush_down"
        const val brush_motor = "brush_motor"
        const val spray_motor = "spray_motor"
        const val squeegee_motor = "squeegee_motor"
        const val detergent_motor = "detergent_motor"



        const val speedLevel = "speedLevel"
        const val cleaningWorking = "cleaningWorking"
        const val waterLevel = "waterLevel"
        const val cleanWaterLevel = "cleanWaterLevel"
        const val brushMotorWorking = "brushMotorWorking"
        const val sprayMotorWorking = "sprayMotorWorking"
        const val detergentMotorWorking = "detergentMotorWorking"
        const val detergentMotor = "detergentMotor"
        const val brushMotor = "brushMotor"
        /**
         * Despite its upper-case name, SPRAY_MOTOR holds the camelCase key, which differs from
         * spray_motor above.
         */
        const val SPRAY_MOTOR = "sprayMotor"
        const val leftFan = "leftFan"
        const val rightFan = "rightFan"
        const val squeegeeMotor = "squeegeeMotor"
        const val leftFanWorking = "leftFanWorking"
        const val rightFanWorking = "rightFanWorking"
        const val filterMotor = "filterMotor"
        const val speed = "speed"
        const val rampAssistStatus = "rampAssistStatus" // 坡道模式 值：0：未打开，1打开
        const val autoMode = "autoMode" // 自动模式：1手动模式，2自动模式，3遥控模式
        const val keepBeeping = "keepBeeping" // 是否全功率运行
        const val sewageLevel = "sewageLevel"
        const val locationStatus = "locationStatus" // 0正常，1异常
        const val cleaningMode = "cleaningMode"
        const val detailedSteeringAngle = "detailedSteeringAngle"
        const val valve = "valve"
    }

    /**
     * Every value is a slash-separated path; most sit under /device/scrubber, and the others are
     * under /strategy, /sensor and /device/mcu.
     */
    object robotParam {
        const val brush_speed_level = "/device/scrubber/brush_spin_level_setting"
        const val speed_level_follow = "/strategy/follow_base/speed_level_setting"
        const val speed_level_nav = "/strategy/goal_base/speed_level_setting"
        const val keep_beeping = "/device/scrubber/keep_beeping"//常鸣模式 1:开启，0：关闭
        const val keep_suction = "/device/scrubber/keep_suction"
        const val rolling_brush_spin_dry_time = "/device/scrubber/rolling_brush_spin_dry_time"
        const val water_level = "/device/scrubber/water_level_setting"
        const val testing_time = "/device/scrubber/check_suction_blocked_duration" //风机弱风时间间隔
        const val suction_level = "/device/scrubber/fan_level_setting"
        const val brush_down_level = "/device/scrubber/brush_position_level_setting"
        const val side_brush_position_level = "/device/scrubber/side_brush_position_level_setting"
        const val side_brush_spin_level = "/device/scrubber/side_brush_spin_level_setting"
        const val enable_filter = "/device/scrubber/enable_filter" // 应该是滤心模式
        const val COMPENSATE_LIGHT = "/sensor/compensate_light/compensate_flag" // 自动补光开启 1 开启，0关闭
        const val light_sensor = "/device/mcu/light_sensor"
        const val keep_squeegee_suction = "/device/scrubber/keep_squeegee_suction"  //风机常开模式 0，关闭，1打开

    }

    object machineType {
        /**
         * Machine types are strings, not numbers, so comparisons must use string equality.
         */
        const val type_50 = "50"
        const val type_75 = "75"
        const val type_91 = "91"
    }

    /**
     * Colors are "#RRGGBB" strings of the form that android.graphics.Color.parseColor accepts.
     */
    object statusColor {
        const val normal = "#00CC00"
        const val warn = "#FB9D00"
        const val error = "#FB3353"
    }

    /**
     * Mode names are string identifiers; cleanModeId repeats the last three of them verbatim.
     */
    object cleanMode {
        const val light = "light_cleaning"
        const val middle = "middle_cleaning"
        const val heavy = "heavy_cleaning"
        const val custom = "custom_cleaning"
        const val suction = "suction_cleaning"
        const val dust = "dust_cleaning"
    }

    object cleanModeId {
        /**
         * The first three modes get Int ids 0 to 2, while custom, suction and dust keep their
         * string names, so this object mixes Int and String constants.
         */
        const val lightId = 0
        const val middleId = 1
        const val heavyId = 2
        const val custom = "custom_cleaning"
        const val suction = "suction_cleaning"
        const val dust = "dust_cleaning"
    }

    object custom {
        /**
         * Same value as cleanMode.custom and cleanModeId.custom.
         */
        const val custom_cleaning = "custom_cleaning"
    }
}
