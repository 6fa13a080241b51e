/*
 * Holds a site's name, uuid and buildings, which default to an empty list.
 */
package com.veldenia.gsservicesdkgenerate

data class SimpleSite (
        // 站点名称
        var siteName: String,
        // 站点uuid
        var uuid: String,
        // 站点下的楼列表
        var buildings: List<SimpleBuilding> = ArrayList()
)
