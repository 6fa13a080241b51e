/*
 * Scene data holder; Gson fills mapCount from the JSON key map_count.
 */
package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName

data class SceneParams(var id:String="",var display:String="",@SerializedName("map_count")var mapCount:Int=0)
