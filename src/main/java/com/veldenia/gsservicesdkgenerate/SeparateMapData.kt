/*
 * Partition list, which may be null, together with a total count.
 */
package com.veldenia.gsservicesdkgenerate

data class SeparateMapData(val partitions:List<Partition>?,
                           val total:Int)
