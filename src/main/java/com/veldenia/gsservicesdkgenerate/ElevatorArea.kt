package com.veldenia.gsservicesdkgenerate

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * A missing areaId gets a new random UUID; mapHeight is outside equals, copy and JSON.
 */
data class ElevatorArea(
    var areaName: String,
    var areaId: String = UUID.randomUUID().toString(),
    // 将 orientation 映射到 JSON 中的 doorType
    @SerializedName("doorType")
    var orientation: Int = 0,
    var polygon: List<GridPositionF> = emptyList(),
    var elevatorInfo: ElevatorInfo? = null
) {
    // 使用 @Transient 来确保此字段不会被 Gson 处理
    @Transient
    var mapHeight: Float = 0f
}
