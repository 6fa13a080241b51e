/*
 * Carries one preference update for a district and material type, with JSON keys in snake_case
 * through Gson.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

/**
 * The settings default follows onlySetIndex: with the default true it is null, and when false is
 * passed it becomes an empty list unless settings is given.
 */
data class PostPreferencesResult(
    @SerializedName("district_type") var districtType: String,
    @SerializedName("material_type") var materialType: String,
    @SerializedName("clean_mode_type") var cleanModeType: String,
    @SerializedName("strength_index") var strengthIndex: String? = null,
    @SerializedName("only_set_index") var onlySetIndex: Boolean = true,
    @SerializedName("apply_all") var applyAll: Boolean = false,
    var settings: List<KVData>? = if (onlySetIndex) null else emptyList()
)
