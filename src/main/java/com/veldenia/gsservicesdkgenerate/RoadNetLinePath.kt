package com.veldenia.gsservicesdkgenerate

import android.graphics.PointF

/// <summary>
/// 地图路网转化成GUI使用数据类 - polyline
/// </summary>
/// <param names="width">路网宽度</param>
/// <param names="bidirectional">路网是否为双向</param>
data class RoadNetLinePath(
        var id: String,
        var width: Double,
        var bidirectional: Boolean,
        var polylines: List<PointF>? = ArrayList()
) {

}
