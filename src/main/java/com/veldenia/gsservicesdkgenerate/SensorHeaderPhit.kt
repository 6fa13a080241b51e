package com.veldenia.gsservicesdkgenerate

/**
 * 激光数据，激光避障区域数据, 激光跌落
 */
data class SensorHeaderPhit(var header: Header,
                       var mapInfo: MapInfo,
                       val gridPhits: List<GridPosition>,

                       val worldPhits: List<Position>)
