/*
 * Bundles a Site with a uuid string; sessionid defaults to a fresh random UUID for each new
 * instance, but copy() keeps the existing one unless it is passed.
 */
package com.veldenia.gsservicesdkgenerate

import java.util.UUID

data class SiteUploadBean(
    var siteData: Site,
    var uuid: String,
    var sessionid: String = UUID.randomUUID().toString()
)
