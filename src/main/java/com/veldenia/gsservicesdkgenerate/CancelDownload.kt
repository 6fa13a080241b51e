package com.veldenia.gsservicesdkgenerate

/**
 * Cancel download body data class
 */
data class CancelDownload(
    var name:String
)
