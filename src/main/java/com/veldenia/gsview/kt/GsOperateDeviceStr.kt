/*
 * Names the camelCase keys found in the data a vehicle reports, from uptime and battery to the
 * state of each motor, fan and switch. Several parts have a plain key plus a matching Working key,
 * such as leftFan and leftFanWorking. Only VALVE has exactly the same string as its name in
 * GsOperateActionStr; the other part keys differ in casing from those action names.
 */
package com.veldenia.gsview.kt

/***车辆上报数据key *
 */
object GsOperateDeviceStr {
    const val OPERATE_DEVICE = "OperateDevice"//设备动作指令 Map<key,Data>
    const val UP_TIME = "uptime"//开机时间，单位分钟
    const val SPEED ="speed"// 速度
    const val SPEED_LEVEL = "speedLevel"// 速度等级
    const val BATTERY = "battery"// 电源电量 （U）
    const val REMAINING_TIME = "remainingTime"// 剩余作业时长 H（小时）
    const val CLEAN_WATER_LEVEL = "cleanWaterLevel"// 清水水位
    const val CLEAN_WATER_FOAM = "cleanWaterFoam"// 清水泡沫
    const val SEWAGE_LEVEL = "sewageLevel" // 污水水位
    const val SEWAGE_FOAM = "sewageFoam" // 污水泡沫
    const val AUTO_MODE = "autoMode"  // 自动模式
    const val FILTER_USAGE = "filterUsage" // 过滤网使用率
    const val BRUSH_USAGE = "brushUsage" // 刷子使用率
    const val SUCTION_BLADE_USAGE = "suctionBladeUsage"  // 吸板使用率
    const val LEFT_SPREAD = "leftSpread" // 左展开电机状态
    const val RIGHT_SPREAD = "rightSpread" // 右展开电机状态
    const val FILTER_MOTOR = "filterMotor" // 过滤器电机状态
    const val BRUSH_MOTOR = "brushMotor"   // 刷子电机状态
    const val BRUSH_DOWN = "brushDown"  // 刷子下降状态
    const val SQUEEGEE_MOTOR = "squeegeeMotor" // 刮片电机状态
    const val SQUEEGEE_DOWN = "squeegeeDown" // 刮片下降状态
    const val VALVE = "valve" //阀门
    const val LEFT_FAN = "leftFan"// 左风机状态
    const val RIGHT_FAN = "rightFan"// 右风机状态
    const val EMERGENCY = "emergency" // 急停开关
    /**
     * Each Working key pairs by name with the plain key of the same part, for example leftFan.
     */
    const val LEFT_FAN_WORKING="leftFanWorking"
    const val RIGHT_FAN_WORKING="rightFanWorking"
    const val BRUSH_MOTOR_WORKING="brushMotorWorking"
    const val DETERGENT_MOTOR="detergentMotor"
    const val DETERGENT_MOTOR_WORKING="detergentMotorWorking"

    const val LED_LIGHT="ledLight"//灯
    const val LED_LIGHT_WORKING="ledLightWorking"

    const val  SPRAY_MOTOR="sprayMotor"
    const val SPRAY_MOTOR_WORKING="sprayMotorWorking"

    /**
     * Play-path and navigation speed levels are keys separate from speedLevel above.
     */
    const val PLAY_PATH_SPEED_LEVEL="playPathSpeedLevel"//播放速度等级
    const val NAVIGATION_SPEED_LEVEL="navigationSpeedLevel"//导航速度等级


    /**
     * camelCase counterparts of the snake_case level names in GsOperateActionStr, for example
     * brushSpinLevel for brush_spin_level.
     */
    const val SPIN_LEVEL = "brushSpinLevel"  // 电机旋转速度等级设置
    const val BRUSH_PRESSURE_LEVEL = "brushPressureLevel"  //  刷盘压力等级设置
    const val FAN_LEVEL = "fanLevel"  //  风机等级设置
    const val WATER_LEVEL = "waterLevel"//  清水等级


    const val  SEAT_SWITCH="seatSwitch"//座椅开关按状态,true：打开；false：关闭
    const  val KEEP_BEEPING="keepBeeping"//常鸣器
}
