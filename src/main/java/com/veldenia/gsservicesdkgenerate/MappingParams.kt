/*
 * Pairs an id with a label, which Gson maps to the JSON key display; both default to empty
 * strings.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

data class MappingParams(
    var id: String = "",
    @SerializedName("display")
    var label: String = ""

)
