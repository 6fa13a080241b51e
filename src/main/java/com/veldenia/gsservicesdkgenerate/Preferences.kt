/*
 * Groups clean modes under the JSON key "data", together with their district and material types.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

data class Preferences(
    @SerializedName("data")
    var preferencesItem: List<CleanMode>,
    @SerializedName("district_type")
    var districtType: String,
    @SerializedName("material_type")
    var materialType: String
)
