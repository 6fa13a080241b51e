package com.veldenia.commonutillib.http

import com.google.gson.JsonElement

/**
 * @param statusCode 返回状态码
 * @param statusData 返回的数据
 * @param statusMsg 返回的消息
 */
data class RobotStatus(
    var statusCode: Int,
    var statusData: Map<String, JsonElement>,
    var statusMsg: String
)
