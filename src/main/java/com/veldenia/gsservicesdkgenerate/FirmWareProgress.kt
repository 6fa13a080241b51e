package com.veldenia.gsservicesdkgenerate

/**
 * updateStatus defaults to true; errorData has no default, so callers must pass null explicitly.
 */
data class FirmWareProgress(
    var install_progress: Int,
    var updateStatus: Boolean = true,
    val errorData: ErrorData?
)
