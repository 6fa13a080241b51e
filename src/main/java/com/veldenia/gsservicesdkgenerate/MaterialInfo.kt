/*
 * Pairs a map scene with its mapping params, which Gson reads from the JSON key availableMaterial.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

data class MaterialInfo(val mapScene: String,
                        @SerializedName("availableMaterial")                        var availableMaterials: List<MappingParams>
)
