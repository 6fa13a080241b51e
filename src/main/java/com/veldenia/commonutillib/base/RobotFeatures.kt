package com.veldenia.commonutillib.base

/**
 * @class RobotFeatures
 * @description Robot features.
 */
data class RobotFeatures(
    // core version
    var coreVersion: Number = 0.0,
    // product series
    var productSeries: Int = 0,
    var productSeriesStr: String = "",
    // robot chassis type
    var chassisType: Int = 0,
    var chassisTypeStr: String = "",
    // robot footprint type
    var footprintType: Int = 0,
    var footprintTypeStr: String = "",
    // robot screen type
    var screenType: Int = 0,
    var screenTypeStr: String = "",
    // robot supported task version
    var supportedTaskVersion: Int = 0,
    // robot machine type
    var machineType: Int = 0,
    // PNC version 1.0 support enabled
    var isPnc1SupportEnabled: Boolean = false,
    // need to send the initialize command before navigating
    var isSteeringInitializeNeeded: Boolean = false,
    // need to back out of the workstation on reboot
    var isRebootOnWorkstationNeedBackout: Boolean = false,
    // s-line interface enabled
    var isSLineInterfaceEnabled: Boolean = false,
    // explore task enabled
    var isExploreTaskEnabled: Boolean = false,
    // auto location function enabled
    var isAutoLocationEnabled: Boolean = false,
    // set the robot working ability
    var isWorkstationAbilitiesEnabled: Boolean = false,
    // map management interface support
    var isMapServiceEnabled: Boolean = false,
    // site management interface support
    var isSiteManagerEnabled: Boolean = false,
    // build map and navigate
    var isNavScanMapEnabled: Boolean = false,
    // execute current task with specified work mode
    // (it means switch to this mode before executing current task)
    var isTaskBindWorkModeEnabled: Boolean = false,
    // modify the work mode of the timed task
    var isTimedTaskBindWorkModeEnabled: Boolean = false,
    // multi task management support
    var isMultiTaskEnabled: Boolean = false,
    // elevator support
    var isElevatorEnabled: Boolean = false,
    // confirm map support
    var isConfirmMapEnabled: Boolean = false,
    // offline area support
    var isOfflineAreaEnabled: Boolean = false,
    // upper computer can be powered on after power recovery
    var isUpperComputerPowerRecoveryEnabled: Boolean = false,
    // whether support push compressed map
    var isCompressedMapPublishSupported: Boolean = false,
    // suppose the robot supports smart arrangement of task time
    var isTimeRangeArrangerEnabled: Boolean = false,
    // suppose the robot supports multi-sleep timed task
    var isMultiSleepTimedTasksEnabled: Boolean = false,
    // suppose the robot supports binding current scene map
    var isMapBindSceneEnabled: Boolean = false,
    // suppose the robot supports landmarks check
    var isLandmarkCheckEnabled: Boolean = false,
    // suppose the robot supports cleaning preference setting
    var isCleaningPreferenceEnabled: Boolean = false,
    // suppose the robot supports the work mode of inspect task
    var isSupportWorkModeOfInspectEnable: Boolean = false,
    // suppose the robot supports manual partition
    var isMapPartitionEnable: Boolean = false,
    // whether task warnings should be hidden from the cloud
    var hideTaskWarningToCloud: Boolean = false,
    // safe remote move
    var isSafeRemoteMoveEnabled: Boolean = false,
    // amend the scan map and limit area
    var isScanMapLimitsEnabled: Boolean = false,
    // device limits II enabled
    var isDeviceLimitsIIEnable: Boolean = false,
    // enable manual reposition
    var isHandlePositionEnabled: Boolean = false,
    // leave the workstation for ota
    var isOtaLeaveWorkStationEnabled: Boolean = false,
    // enable qt ui
    var isDisplayQtEnable: Boolean = false,
) {
    // sensor data enabled
    var isSensorDataEnabled: Boolean = false
}
