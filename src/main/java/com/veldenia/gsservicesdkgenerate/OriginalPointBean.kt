package com.veldenia.gsservicesdkgenerate

/**
 * 原点信息
 *
 * @property map_name 地图名称
 * @property position_name 位置名称
 */
data class OriginalPointBean(val map_name: String, val position_name: String)
