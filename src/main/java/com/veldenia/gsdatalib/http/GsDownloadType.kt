/*
 * Names the download kinds whose value picks the endpoint and saved file name.
 */
package com.veldenia.gsdatalib.http

/**
 * @description 下载文件类型
 */
enum class GsDownloadType {
    SCAN_MAP_PNG, MAP_PNG, DOWNLOAD_MAP, MAP_PNG_MD5, DOWNLOAD_APK
}
