/*
 * Wraps a list of sites that is empty unless one is given.
 */
package com.veldenia.gsservicesdkgenerate

data class SimpleSiteData (
        // 站点列表
        val sites: List<SimpleSite> = ArrayList()
        )
