package com.veldenia.gsservicesdkgenerate

import com.google.gson.JsonElement

/**
 * The point-plan answer: its own wrapper, where code 200 is success, instead of GsResponseBean.
 */
data class PointPlanResponse(var code: Int, var message: String?, var data: JsonElement?)
