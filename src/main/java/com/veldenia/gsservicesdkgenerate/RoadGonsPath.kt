package com.veldenia.gsservicesdkgenerate

import android.graphics.PointF

/// <summary>
/// 地图路网转化成GUI使用数据类 - polygon
/// </summary>
data class RoadGonsPath(var id: String, var polygons: List<PointF>? = ArrayList()) {

}
