/*
 * Holds one work-status report: a code, a message and optional route progress, with most indexes,
 * distances and times stored as strings defaulting to "0".
 */
package com.veldenia.commonutillib.http

/**
 * statusData has no default, so every caller must pass it explicitly, even as null.
 */
data class WebSocketWorkStatus(
    var statusCode: Int = 0,
    var statusData: StatusData?,
    var statusMsg: String = ""
) {
    /**
     * rfid stays null until set, unlike the Int fields that default to zero.
     */
    data class StatusData(
        var graphName: String = "",
        var index: String = "0",
        var indexCalc: Int = 0,
        var nextPoint: String = "",
        var passedPoints: String = "",
        var pathName: String = "",
        var remainingMilleage: String = "0",
        var remainingTime: String = "0",
        var totalMilleage: String = "0",
        var totalTime: String = "0",
        var rfid: Int? = null,
        var type: Int = 0
    )
}
