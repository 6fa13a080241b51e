/*
 * Holds the available scene modes and a string naming the current one.
 */
package com.veldenia.gsservicesdkgenerate

data class SceneModeConfig(
    var current_mode: String,
    var mode_list: List<SceneMode>
)
