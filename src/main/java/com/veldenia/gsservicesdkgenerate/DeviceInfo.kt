package com.veldenia.gsservicesdkgenerate

/**
 * equals and hashCode include the var fields, so mutating one changes the hash.
 */
data class DeviceInfo(
    val device_code: String, // 设备编号
    val device_name: String, // 设备名称
    val device_type: Int, // 设备类型
    val level_setting: List<Int>, // 等级设置
    val duty_ratio_setting: List<Int>, // 占比设置
    var usage: Double, // 使用量
    var usage_alter: Double, // 可接受范围
    var run_status: Int, // 运行状态
    var exception_status: Int // 异常状态
) {
}
