/*
 * Carries one response: a session id, plus error code and site data, both nullable.
 */
package com.veldenia.gsservicesdkgenerate

data class SimpleSiteResult (
        var sessionid: String,  //唯一标识符，用于标识查询任务
        var errorCode: String?, //错误码
        var siteData: SimpleSiteData?
)
