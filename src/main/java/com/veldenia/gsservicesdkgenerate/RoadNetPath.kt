package com.veldenia.gsservicesdkgenerate

/// <summary>
/// 地图路网转化成GUI使用数据类
/// </summary>
/// <param names="map_name">地图名称</param>
/// <param names="lane">组成路网的线段集合- polyline</param>
/// <param names="junction">组成路网的点集合- polygon</param>
data class RoadNetPath(
        var map_name: String,
        val lane: List<RoadNetLinePath>? = ArrayList(),
        val junction: List<RoadGonsPath>? = ArrayList()
) {

}
