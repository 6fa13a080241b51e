package com.veldenia.gsservicesdkgenerate

/**
 * work mode info bean
 */
data class WorkModeInfoBean(
    val subType: String,
    val availableStrength: List<String>,
)
