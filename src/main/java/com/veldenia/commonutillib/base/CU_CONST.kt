/*
 * Groups the string keys and integer codes the app uses into nested objects inside CU_CONST. They
 * cover status names read from device state, configuration paths sent to the robot, older
 * device-state names, app-info keys, event-bus message types, cleaning-mode values, notice and
 * WebSocket codes, and floating-window tags. None of these holds state or runs logic: callers
 * write CU_CONST.statusName.x and the like. Every value is a const val, so Kotlin copies it into
 * each caller at compile time, and a changed string or number reaches another module only after
 * that module is rebuilt. Some strings appear in more than one object, so picking one object over
 * another can leave the matched key unchanged.
 */
package com.veldenia.commonutillib.base

/**
 * CU_CONST has no members of its own and only serves as a namespace. A nested object is reached
 * through the class name, so no CU_CONST instance is ever needed to read these values.
 */
class CU_CONST {
    /**
     * 当前使用的设备参数状态的名称
     */
    object statusName {
        // 设备参数名称
        const val brushMotorWorking = "brushMotorWorking"           // 刷盘电机状态
        /**
         * Status keys are matched by their string value, not by the Kotlin name, and several of
         * them differ. For example, autoSleep holds "sleepMode" and fourG holds
         * "4GSignalStrength", so trace a key in device data by its value.
         */
        const val detergentMotorWorking = "detergentMotorWorking"   // 清洁剂电机状态
        const val cleanWaterLevel = "cleanWaterLevel"                         // 清水液位
        const val emergencyStop = "emergencyStop"                   // 急停状态
        /**
         * Holds the same string as deviceName.AUTO_SLEEP, so either constant reads the same status
         * entry.
         */
        const val autoSleep = "sleepMode"                           // 开机状态--自动睡眠模式（sleepMode）
        const val loadingStatus = "loadingStatus"                   // 上货状态
        const val seatSwitch = "seatSwitch"                         // 座位开关状态
        const val manualCleaningWorking = "manualCleaningWorking"   // 主动清洁状态
        /**
         * This string differs from manualCleaningWorking even though both carry the same
         * description, so the two keys address separate entries.
         */
        const val cleaningWorking = "cleaningWorking"               // 主动清洁状态
        const val filterMotor = "filterMotor"                       // 吸尘电机状态
        const val fourG = "4GSignalStrength"                        // 4G信号强度
        const val SPEED_MOBILE = "mobileSpeed"                //手机流量上行网速
        const val SPEED_WIFI = "wifiSpeed"                    //Wifi本地上行网速， bps
        /**
         * ENABLE_MOBILE, WIFI_CONNECTED, ENABLE_WIFI and MOBILE_AVAILABLE are flags, and their
         * descriptions give 1 as the on or true value.
         */
        const val ENABLE_MOBILE = "mobileStatus"                    //手机流量开关状态， 1：开
        const val WIFI_CONNECTED = "wifiConnect"                    //Wifi是否已连接， 是：1
        const val ENABLE_WIFI = "wifiStatus"                        //Wifi开关状态， 1：开
        const val MOBILE_AVAILABLE = "mobileAvailable"              //手机流量是否可用， 是：1
        const val MANUAL_CHARGING = "manualCharging"                // 手动充电状态

        /**
         * From here on many constant names differ from their strings. For example, rapidSpraying
         * is "flushWater", injectorDrain is "dredging", blender is "stirMotor" and replenishing is
         * "supplying", so searching payloads for the constant name will not find them.
         */
        const val rapidSpraying = "flushWater"                      // 快速冲洗
        const val keepBeeping = "keepBeeping"                       // 防异响
        const val innerSpray = "innerSpray"                         // 内部喷淋
        const val sprayReverse = "sprayReverse"                     // 喷洒反转
        const val spraying = "spraying"                             // 自动喷洒
        const val injectorDrain = "dredging"                        // 注射器清淤
        const val blender = "stirMotor"                             // 搅拌电机
        const val replenishing = "supplying"                        // 补充药剂工作中
        const val resetRemainingWaterTime = "resetRemainingWaterTime" // 清零剩余用水时间
        const val processRemainingWater = "processRemainingWater"   // 处理剩余清水工作中
        const val polishingPadDown = "polishingPadDown"             // 抛光盘放下工作中
        /**
         * The constant is brushStatus, but the key string is "processUnloadingBrushStatus".
         */
        const val brushStatus = "processUnloadingBrushStatus"       //刷盘卸掉状态
        const val drainSewageFinished = "drainSewageFinished"       //放废水完成状态
        const val fillCleanWaterFinished = "fillCleanWaterFinished" //装清水完成状态
        const val dryingClothBrush = "dryingClothBrush"             //擦布烘干状态
        const val polishingPadReplace = "polishingPadReplacing"     // 抛光盘更换工作中
        const val speedLevel = "speedLevel"                         // 设备当前速度等级
        const val autoMode = "autoMode"                               // 设备是否处于自动工作模式
        const val relayStatusKA1 = "KA1RelayStatus"                 // KA1 继电器状态
        const val relayStatusKA2 = "KA2RelayStatus"                 // KA2 继电器状态
        const val relayStatusKA3 = "KA3RelayStatus"                 // KA3 继电器状态
        const val cronJob = "cronJob"                                //定时任务状态
        const val locationStatus = "locationStatus"                  // 删除自定义区域时的状态：0 其他 1 正在删除
        const val delayTime = "pingCloudDelay"                       // 云端ping延迟
        /**
         * The strings use the labor-saving wording, the same term as the
         * robotParam.enable_labor_saving path, while the constant names say effortless.
         */
        const val effortlessOverSpeed = "laborSavingOverSpeed" // 省力模式超速状态
        const val effortlessMode = "laborSaving"              //省力模式
        const val squeegeeMotor = "squeegeeMotor"                    // 刮条电机状态

        /**
         * This key carries a text grade (good, normal or bad, per its description) rather than a
         * number, unlike the intensity levels below.
         */
        const val networkSignalType = "networkSignalType"                   // 网络信号类型 good：良好，normal：一般，bad：差
        /**
         * The key string is "rsrp", not the constant name.
         */
        const val signalStrength = "rsrp"                                   // 主叫小区下行信号强度
        const val signalSwitcher = "monitorNetworkQosOn"                    //是否开启信号检测
        /**
         * WiFi levels run 0 to 3 but mobile levels run 0 to 4 (line below), so any code that maps
         * both onto one scale has to treat their top values separately.
         */
        const val wifiIntensityLevel = "wifiIntensityLevel"                 //Wifi场强等级， 0-3
        const val mobileIntensityLevel = "mobileIntensityLevel"             //手机网络场强等级 0-4
        const val wifi_available = "wifiAvailable"                          // WIFI是否被设置
        const val sprayMotorWorking = "sprayMotorWorking"                   //喷水电机工作中标识 0停止，1工作
        const val dustPushUsage = "dustPushUsage"                           //是否选择了单擦 1：是
        /**
         * Holds the same string as the deprecated deviceName.sewageLevel.
         */
        const val sewageLevel = "sewageLevel"                         // 废水液位
        const val simCardConnect = "mobileSimcardReady"                             //SIM卡是否连接服务器成功
        const val wifiConnectedBssid = "wifiConnecttedBssid"                      //已连接Wifi的BSSID
    }

    /**
     * 传到车上的参数名称
     */
    object robotParam {

        // 清洁模式配置
        const val speed_level_setting = "/strategy/goal_base/speed_level_setting"
        /**
         * Robot parameters are slash-separated paths under /strategy or /device. This path and
         * speed_level_setting end in the same leaf but sit under follow_base and goal_base, so
         * they set two separate speed levels.
         */
        const val speed_level_follow = "/strategy/follow_base/speed_level_setting"
        const val suction_level = "/device/scrubber/fan_level_setting"
        const val brush_speed_level = "/device/scrubber/brush_spin_level_setting"
        const val water_level = "/device/scrubber/water_level_setting"
        const val dust_push_liquid_volume = "/device/scrubber/dust_push_liquid_volume"
        const val brush_position_level_setting = "/device/scrubber/brush_position_level_setting"
        /**
         * The constant speaks of a self-adaption threshold, but the path ends in
         * brush_pressure_level_setting, and the path is what the robot receives.
         * rolling_brush_self_adaption_threshold_setting follows the same pattern with
         * rolling_brush_pressure_level_setting.
         */
        const val brush_self_adaption_threshold_setting = "/device/scrubber/brush_pressure_level_setting"
        const val aromatherapy_concentration_level_setting = "/device/scrubber/aromatherapy_concentration_level_setting"
        const val mist_spray_distance_level_setting = "/device/scrubber/mist_spray_distance_level_setting"
        const val keep_beeping = "/device/scrubber/keep_beeping"// 防异响开关
        const val width = "/device/scrubber/width"
        const val enable_filter = "/device/scrubber/enable_filter"
        const val rolling_brush_spin_level_setting = "/device/scrubber/rolling_brush_spin_level_setting"
        const val rolling_brush_position_level_setting = "/device/scrubber/rolling_brush_position_level_setting"
        const val rolling_brush_self_adaption_threshold_setting = "/device/scrubber/rolling_brush_pressure_level_setting"
        const val rolling_brush_after_spin_level_setting = "/device/scrubber/rolling_brush_after_spin_level_setting"
        const val enable_rolling_brush_self_adaption = "/device/scrubber/enable_rolling_brush_self_adaption"
        /**
         * This path and the wait duration below sit directly under /device rather than
         * /device/scrubber.
         */
        const val emergency_auto_resume_enabled = "/device/emergency_auto_resume_enabled"
        const val emergency_auto_resume_wait_duration = "/device/emergency_auto_resume_wait_duration"

        const val disable_select_point_init = "/strategy/console/disable_select_point_init"
        const val short_distance_move_length = "/strategy/console/short_distance_move_length"
        const val enable_short_distance_move = "/strategy/console/enable_short_distance_move"
        const val privacy_switcher = "/strategy/console/privacy_switcher"
        const val similar_point_detect = "/strategy/console/similar_point_detect"
        const val enable_labor_saving = "/strategy/chassis/enable_labor_saving"// 省力高速

        const val water_flow = "/device/scrubber/water_flow_setting"

        /**
         * Per-mode settings put a wash_, vacuum_, dust_push_, clean_ or dp_ prefix on the same
         * leaf name, so each mode gets its own path for one setting.
         */
        const val wash_rolling_brush_front_spin_level_setting = "/device/scrubber/wash_rolling_brush_front_spin_level_setting"
        const val wash_side_brush_spin_level_setting = "/device/scrubber/wash_side_brush_spin_level_setting"
        const val wash_water_level_setting = "/device/scrubber/wash_water_level_setting"
        const val vacuum_rolling_brush_front_spin_level_setting = "/device/scrubber/vacuum_rolling_brush_front_spin_level_setting"
        const val vacuum_side_brush_spin_level_setting = "/device/scrubber/vacuum_side_brush_spin_level_setting"
        const val dust_push_rolling_brush_front_spin_level_setting = "/device/scrubber/dust_push_rolling_brush_front_spin_level_setting"
        const val dust_push_side_brush_spin_level_setting = "/device/scrubber/dust_push_side_brush_spin_level_setting"

        /**
         * Each of wash, vacuum, clean and dp has standard, super and power pressure paths, twelve
         * in all. Mode-prefixed fan levels exist only for wash and vacuum.
         */
        const val wash_standard_rolling_brush_pressure_level_setting = "/device/scrubber/wash_standard_rolling_brush_pressure_level_setting"
        const val wash_super_rolling_brush_pressure_level_setting = "/device/scrubber/wash_super_rolling_brush_pressure_level_setting"
        const val wash_power_rolling_brush_pressure_level_setting = "/device/scrubber/wash_power_rolling_brush_pressure_level_setting"
        const val wash_fan_level_setting = "/device/scrubber/wash_fan_level_setting"

        const val vacuum_standard_rolling_brush_pressure_level_setting = "/device/scrubber/vacuum_standard_rolling_brush_pressure_level_setting"
        const val vacuum_super_rolling_brush_pressure_level_setting = "/device/scrubber/vacuum_super_rolling_brush_pressure_level_setting"
        const val vacuum_power_rolling_brush_pressure_level_setting = "/device/scrubber/vacuum_power_rolling_brush_pressure_level_setting"
        const val vacuum_fan_level_setting = "/device/scrubber/vacuum_fan_level_setting"

        const val clean_standard_rolling_brush_pressure_level_setting = "/device/scrubber/clean_standard_rolling_brush_pressure_level_setting"
        const val clean_super_rolling_brush_pressure_level_setting = "/device/scrubber/clean_super_rolling_brush_pressure_level_setting"
        const val clean_power_rolling_brush_pressure_level_setting = "/device/scrubber/clean_power_rolling_brush_pressure_level_setting"

        const val pre_task_spray_water_level = "/device/scrubber/pre_task_spray_water_level"
        const val pre_task_spray_duration = "/device/scrubber/pre_task_spray_duration"
        const val rolling_brush_front_spin_level_setting = "/device/scrubber/rolling_brush_front_spin_level_setting"
        const val rolling_brush_front_type = "/device/scrubber/rolling_brush_front_type"
        /**
         * The constant name drops the _setting suffix that the path ends with, and the same holds
         * for side_brush_spin_level below.
         */
        const val side_brush_position_level = "/device/scrubber/side_brush_position_level_setting"
        const val side_brush_spin_level = "/device/scrubber/side_brush_spin_level_setting"

        const val b86_fan_level_setting = "/device/scrubber/b86_fan_level_setting"

        const val clean_rolling_brush_front_spin_level_setting = "/device/scrubber/clean_rolling_brush_front_spin_level_setting"
        const val clean_side_brush_spin_level_setting = "/device/scrubber/clean_side_brush_spin_level_setting"

        // DP的配置
        const val dp_standard_rolling_brush_pressure_level_setting = "/device/scrubber/dp_standard_rolling_brush_pressure_level_setting"
        /**
         * These dp paths complete the dp set of three pressure variants, matching the wash, vacuum
         * and clean sets above.
         */
        const val dp_super_rolling_brush_pressure_level_setting = "/device/scrubber/dp_super_rolling_brush_pressure_level_setting"
        const val dp_power_rolling_brush_pressure_level_setting = "/device/scrubber/dp_power_rolling_brush_pressure_level_setting"

    }

    /**
     * 设备实时速度和mode命名
     */
    object deviceName {
        // 设备状态的名称
        @Deprecated("用下面statusName中的常量")
        const val autoMode = "autoMode"
        /**
         * speed_level and water_level here are short snake_case names. They differ from the
         * robotParam constants of the same Kotlin name, which hold full paths, so qualify them by
         * object when both objects are imported.
         */
        const val speed_level = "speed_level"// 速度等级
        const val water_level = "water_level"// 水泵转速
        /**
         * Each deprecated name below that has a same-named statusName constant holds the same
         * string. Switching to statusName therefore keeps the matched key unchanged.
         */
        @Deprecated("用下面statusName中的常量")
        const val locationStatus = "locationStatus"// 删除自定义区域时的状态：0 其他 1 正在删除
        @Deprecated("用下面statusName中的常量")
        const val cleanWaterLevel = "cleanWaterLevel"// 清水液位
        @Deprecated("用下面statusName中的常量")
        const val battery = "battery"    // 电量
        @Deprecated("用下面statusName中的常量")
        const val emergencyStop = "emergencyStop" // 开机状态--急停状态（emergencyStop）
        /**
         * AUTO_SLEEP is not deprecated and holds the same "sleepMode" string as
         * statusName.autoSleep.
         */
        const val AUTO_SLEEP = "sleepMode" // 开机状态--自动睡眠模式（sleepMode）


        @Deprecated("用下面statusName中的常量")
        const val sewageLevel = "sewageLevel" // 废水液位
        @Deprecated("用下面statusName中的常量")
        const val seatSwitch = "seatSwitch"
        @Deprecated("用下面statusName中的常量")
        const val cleaningWorking = "cleaningWorking"
        @Deprecated("用下面statusName中的常量")
        const val cleaningMode = "cleaningMode"
        @Deprecated("用下面statusName中的常量")
        const val waterLevel = "waterLevel"
        @Deprecated("用下面statusName中的常量")
        const val acceleratorStatus = "acceleratorStatus"               //手杆解忙 1：正在解忙
        @Deprecated("用下面statusName中的常量")
        const val fourG = "4GSignalStrength"            // 4G信号强度
        @Deprecated("用下面statusName中的常量")
        const val filterMotor = "filterMotor"                       // 吸尘电机状态

        /**
         * The names from here down are not deprecated and use snake_case. For example,
         * squeegee_motor is a different string from statusName.squeegeeMotor.
         */
        const val brush_down = "brush_down"
        const val brush_motor = "brush_motor"
        const val spray_motor = "spray_motor"
        const val detergent_motor = "detergent_motor"
        const val squeegee_motor = "squeegee_motor"
        const val valve = "valve"
        const val buzzer = "buzzer"
        const val detergent_level = "detergent_level"

        const val brush_pressure_level = "brush_pressure_level"
        const val brush_spin_level = "brush_spin_level"
        const val side_brush_spin_level = "side_brush_spin_level"
        const val squeegee_down = "squeegee_down"
        const val fan_level = "fan_level"

        /**
         * The rolling-brush names follow the same snake_case pattern as the brush names above.
         */
        const val rolling_brush_pressure_level = "rolling_brush_pressure_level" // 滚刷压力等级
        const val rolling_brush_front_spin_level = "rolling_brush_front_spin_level"                   // 滚刷转速
    }

    /**
     * 系统参数的KEY名称
     */
    object appInfo {
        /**
         * The key strings differ from the constant names: version is "appVersion" and language is
         * "acceptLanguage".
         */
        const val version = "appVersion"
        const val language = "acceptLanguage"
    }

    /**
     * rxbus的消息类型
     */
    object rxbusType {
        /**
         * The message types are eight consecutive hex values from 0x03e9 to 0x03f0, one per kind.
         * Subscribers tell messages apart only by this number, so a new type needs a value not
         * already used here.
         */
        const val emergencyStop = 0x03e9                            // 急停状态
        const val cleanWater = 0x03ea                               // 清水变化
        const val sewage = 0x03eb                                   // 废水变化
        const val seatSwitch = 0x03ec                               // 座位开关传感器状态
        const val acceleratorStatus = 0x03ed                        // 手杆状态码
        const val dialogListener = 0x03ee                           // 系统消息提示的监听器
        const val warning = 0x03ef                                  // 报警列表变化
        const val onUserInteraction = 0x03f0                       // 用户交互状态
    }

    /**
     * Each mode value is the constant name with a _cleaning suffix, for example heavy is
     * "heavy_cleaning".
     */
    object cleanMode {
        const val custom = "custom_cleaning"
        const val light = "light_cleaning"
        const val middle = "middle_cleaning"
        const val heavy = "heavy_cleaning"
        const val dust = "dust_cleaning"
        const val suction = "suction_cleaning"
    }

    object StartMode {
        const val DEFAULT = ""
        const val TEST = "test"
    }

    /**
     * SUCTION is "vacuuming", WASHING is "wash" and DUST is "roller_dust_push". Name and Type are
     * not mode values; they hold the strings "CleanName" and "CleanType".
     */
    object CleanType {
        const val SWEEP = "sweep"
        const val SUCTION = "vacuuming"
        const val WASHING = "wash"
        const val DUST = "roller_dust_push"
        const val Name = "CleanName"
        const val Type = "CleanType"
    }

    /**
     * 系统消息提示弹窗
     */
    object NoticeCode {
        /**
         * The notice code uses the same hex style as rxbusType but lies outside its 0x03e9 to
         * 0x03f0 range, so the two sets of numbers do not overlap.
         */
        const val delayExitCharge = 0x04D8
    }

    /**
     * 悬浮窗的标签名
     */
    object floatTag {
        // 经典模式悬浮窗
        const val topBarFloat = "topBarFloat"
        /**
         * The two tags are distinct strings: the one above for the classic top bar and this one
         * for easy mode.
         */
        const val easyModeFloat = "easyModeFloat"
    }

    /**
     * The codes run from 1231 to 1234 but are not declared in numeric order.
     * NAVIGATION_TO_WAIT_POINT is 1231, the appointment pair is 1233 with 1232 for success, and
     * NAVIGATION_TO_WAIT_POINT_FINISH is 1234.
     */
    object webSocketCode {
        const val APPOINTMENT_WORKSTATION_SUCCEED = 1232
        const val APPOINTMENT_WORKSTATION              = 1233
        const val NAVIGATION_TO_WAIT_POINT               = 1231
        const val NAVIGATION_TO_WAIT_POINT_FINISH               = 1234
    }
}
