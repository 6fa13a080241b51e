package com.veldenia.gsservicesdkgenerate

/**
 * @param resultType 返回字段过滤
 * @param mapIds 楼层ID列表
 */
data class MapInfoRequest(val resultType: List<Int>, val mapIds:List<String>)
