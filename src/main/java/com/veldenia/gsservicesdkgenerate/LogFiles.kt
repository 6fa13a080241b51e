/*
 * Pairs a log's name with its path, both as strings.
 */
package com.veldenia.gsservicesdkgenerate

data class LogFiles(
    var logName: String,
    var logPath: String
)
