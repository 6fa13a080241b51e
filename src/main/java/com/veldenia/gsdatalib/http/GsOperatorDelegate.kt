package com.veldenia.gsdatalib.http

import com.veldenia.gsdatalib.base.GsDownloadController
import com.veldenia.gsservicesdkgenerate.BaseDelegate

/**
 * @description 针对文件请求代理者
 */
interface GsOperatorDelegate :BaseDelegate{

    /**
     * 获取比例尺地图
     *
     * @param path 地图保存路径
     */
    fun scanMapPng(path: String):GsDownloadController

    /**
     * 根据MD5获取指定地图
     *
     * @param path 地图保存路径
     * @param mapName 地图名称
     * @param mapId  Map ID
     */
    fun mapPngByMd5(path: String, mapName: String, mapId: String):GsDownloadController

    /**
     * 请求下载apk
     *
     * @param path 文件保存路径
     */
    fun downloadApk(path: String):GsDownloadController

}
