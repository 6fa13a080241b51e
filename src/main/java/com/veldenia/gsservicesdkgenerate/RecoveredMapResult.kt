/*
 * Pairs the current and recovered map names, which Gson maps from the curr_map and restore_map
 * keys.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

data class RecoveredMapResult(@SerializedName("curr_map") val currentMapName: String,
                              @SerializedName("restore_map") val recoveredMapName: String)
