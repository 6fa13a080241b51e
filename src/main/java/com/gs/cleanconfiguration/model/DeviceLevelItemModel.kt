/*
 * Describes one adjustable device level: its value range, integer flag, unit and a list of
 * key-value levels.
 */
package com.gs.cleanconfiguration.model

import com.veldenia.commonutillib.util.getString
import com.gs.cleanconfiguration.R

/**
 * Unless a kvList is passed, each construction builds three entries from the low, mid and high
 * string resources.
 */
data class DeviceLevelItemModel(
    var id: String,
    var title: String = "",
    var minValue: Float = 0f,
    var maxValue: Float = 0f,
    var isInt: Boolean = true,
    var unit: String = "",
    var kvList: MutableList<KVModel> = mutableListOf(
        KVModel(getString(R.string.clean_config_fragment_rg_low)),
        KVModel(getString(R.string.clean_config_fragment_rg_mid)),
        KVModel(getString(R.string.clean_config_fragment_rg_high))
    ),
    @Transient var autoJustBrushLevel: Boolean = false
)
