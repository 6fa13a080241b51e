package com.veldenia.gsservicesdkgenerate

/**
 * camera数据
 */
data class SensorPhit(val gridPhits: List<GridPosition>,

                      var mapInfo: MapInfo,

                      val worldPhits: List<Position>)
