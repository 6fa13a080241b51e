package com.veldenia.gsdatalib.http

import com.veldenia.gsdatalib.base.GsDownloadController

/**
 * @description 针对文件请求代理者实现
 */
class GsOperateApi : GsOperatorDelegate {

    /**
     * 获取比例尺地图
     *
     * @param path 地图保存路径
     */
    override fun scanMapPng(path: String): GsDownloadController {
        // The name is empty because this type ignores it; the file is always path/scan_map.png.
        return GsDownloadControllerImpl(GsDownloadType.SCAN_MAP_PNG, path, "")
    }

    /**
     * 根据MD5获取指定地图
     *
     * @param path 地图保存路径
     * @param mapName 地图名称
     * @param mapId  Map ID
     */
    override fun mapPngByMd5(path: String, mapName: String, mapId: String): GsDownloadController {

        // mapName picks the image to request, while mapId names the saved file, path/mapId.png.
        return GsDownloadControllerImpl(GsDownloadType.MAP_PNG_MD5, path, mapName, mapId)
    }

    /**
     * 请求下载apk
     *
     * @param path 文件保存路径
     */
    override fun downloadApk(path: String): GsDownloadController {
        // path must be a full file path, because the APK download adds no file name.
        return GsDownloadControllerImpl(GsDownloadType.DOWNLOAD_APK, path, "", "")
    }


}
