/*
 * Holds the string keys used to put and read Intent extras, so senders and receivers share one
 * spelling for each value.
 */
package com.veldenia.commonutillib.util

object IntentExtraKey {
    const val CC_BUNDLE = "bundle"

    const val NORMAL_USER = "normalUser"

    const val MAP_NAME = "mapName"

    const val HAS_MAP = "hasMap"

    const val EXIST_DIRECT = "initExistDirect"

    const val MAP_ID = "mapId"

    const val IN_WORKING = "inWorking"

    /**
     * The key text differs from the constant name, so receivers must read "showSelectMapBar".
     */
    const val NEED_CHANGE_MAP = "showSelectMapBar"

    const val URL = "url"

    const val MINIMALISM_QUERY = "minimalismQuery"
    const val RECOVERY_TASK_QUERY = "recoveryTaskQuery"

    const val ROBOT_STATUE_DETECT = "robotStatueDetect"

    const val ERROR_REBOOT_RECOVERY_QUERY = "errorRebootRecoveryQuery"
}
