/*
 * Declares the presenter and view contract for the firmware package screen, with helpers that map
 * an integer status code to VersionStatus and format a byte count as a size label.
 */
package com.gs.menulibrary.packagemanage

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.util.sub1
import com.veldenia.gsservicesdkgenerate.DownLoadProgress
import com.veldenia.gsservicesdkgenerate.NewFirmwareInformation

interface PackageManageContract {

    interface Presenter : BasePresenter {
        fun cancelDownload()
        fun startDownload()
        fun startUpdate()

        fun startMonitor()
        fun stopMonitor()
    }

    interface View : BaseView {
        fun showVersionDetails(newFirmWareModel: NewFirmwareInformation)

        fun changeStatus(status: Int)
        fun synchronousProgress(progress: DownLoadProgress)
    }
}

/**
 * Matches explicit codes, not enum order: 5 gives DOWNLOAD_FAIL, fourth in the enum; -1 and
 * unlisted codes give UNKNOWN.
 */
fun Int.toVersionStatus() = when (this) {
    -1 -> VersionStatus.UNKNOWN                 // 未知状态
    0 -> VersionStatus.WAITING_FOR_DOWNLOAD     // 等待下载
    1 -> VersionStatus.DOWNLOADING              // 正在下载
    2 -> VersionStatus.WAITING_FOR_UPGRADE      // 等待升级
    3 -> VersionStatus.UPGRADING                // 正在升级
    4 -> VersionStatus.WAITING_FOR_REBOOT       // 升级完成，等待重启
    5 -> VersionStatus.DOWNLOAD_FAIL            // 下载异常
    else -> VersionStatus.UNKNOWN               // 未知状态
}

/**
 * Integer division truncates: 500 gives "500B", 1536 gives sizeB 1 and sizeM 0, so "1KB"; from
 * 1048576 up the megabyte count is passed through sub1.
 */
fun Long.versionSize(): String {
    val sizeB = this / 1024L
    val sizeM = sizeB / 1024L

    return when {
        sizeB < 1 -> "${this}B"
        sizeM < 1 -> "${sizeB}KB"
        else -> "${sizeM.sub1}M"
    }
}
