package com.veldenia.easy.utils

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

private const val KEY_REAR_LIGHT = "rearLight"

private const val KEY_FRONT_LIGHT = "frontLight"

private const val KEY_RAMP_ASSIST = "rampAssist"

private const val KEY_SCAN_QR_CODE = "scanQrCode"

private const val KEY_SCREEN_INVERT = "screenInvert"

private const val KEY_FILTER = "filter"

private const val KEY_HIGH_SPEED = "highSpeed"

private const val KEY_SPRAY_WATER = "sprayWater"

private const val KEY_THREE_HITS_STOP = "threeHitsStop"

private const val KEY_WIFI = "wifi"

private const val CHECKED_STATUS = "isCheckedStatus"

private const val KEY_CHANGE_BRUSH = "changeBrush"

private const val KEY_4_G = "4G"

private const val KEY_KEEP_BEEPING = "keepBeeping"

/**
 * Shared menu-state bus. subject is a PublishSubject, so listeners only get updates sent after
 * they subscribe. volume is a BehaviorSubject, so it replays the latest level to each new
 * subscriber.
 */
class DropDownMenuInjector {

    companion object {

        /**
         * String -- key  Map<String,Any?> -- value {"isCheckedStatus"  boolean或其字符串 / "isEnable"  boolean}
         */
        @JvmField
        val subject: PublishSubject<Pair<String, Map<String, Any?>>> = PublishSubject.create()

        /**
         * 音量
         */
        @JvmField
        val volume: BehaviorSubject<Int> = BehaviorSubject.create()
    }
}
