/*
 * Data holder for an install record: a workstation flag, a serial string and a mutable completion
 * time.
 */
package com.brabevan.settingmodule.bean

data class InstallBean(
    val containWorkStation: Boolean,
    val workStationSN: String,
    var hydroPowerCompleteTime: Long
)
