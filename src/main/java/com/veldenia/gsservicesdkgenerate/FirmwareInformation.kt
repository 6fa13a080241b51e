/*
 * Mutable data record; size is the only field with a default, zero.
 */
package com.veldenia.gsservicesdkgenerate

data class FirmwareInformation(
    var name: String,
    var size: Long = 0,
    var version: String,
    var url: String,
    var md5: String,
    var modelType: String,
    var information: String
)
