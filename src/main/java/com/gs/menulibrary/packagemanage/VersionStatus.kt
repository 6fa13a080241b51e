package com.gs.menulibrary.packagemanage

/**
 * 版本管理的相关操作状态将分为：
 * 未知状态、等待下载或者下载失败、下载中、等待升级、升级中、等待重启
 */
enum class VersionStatus {
    /**
     * Ordinals differ from the server codes; convert with toVersionStatus, not ordinal.
     */
    UNKNOWN,                // 未知状态
    WAITING_FOR_DOWNLOAD,   // 等待下载
    DOWNLOADING,            // 正在下载
    DOWNLOAD_FAIL,          // 下载异常
    WAITING_FOR_UPGRADE,    // 等待升级
    UPGRADING,              // 正在升级
    WAITING_FOR_REBOOT      // 升级完成，等待重启
}
