package com.veldenia.gsservicesdkgenerate

/**
 * updateStatus defaults to true; errorData has no default, so callers must pass null explicitly.
 * restoreType 1 or 2 is a restore under way; appUpgradeStatus says whether the tablet's app is to be upgraded.
 */
data class FirmWareProgress(
    var install_progress: Int,
    var updateStatus: Boolean = true,
    val errorData: ErrorData?,
    var restoreType: Int = 0,
    val appUpgradeStatus: AppUpgradeStatus = AppUpgradeStatus(false, "")
) {
    /** The install progress as a fraction (install_progress is in percent). */
    fun parseProgress() = install_progress / 100.0
}
