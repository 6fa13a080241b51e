/*
 * Holds a session id, an error code that may be null, a list of Site values and a result string.
 */
package com.veldenia.gsservicesdkgenerate

data class SitesAsyncResult(
    var sessionid: String,
    var errorCode: String?,
    var siteData: List<Site>,
    var result: String
)
