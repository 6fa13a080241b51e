package com.veldenia.commonutillib.http

/**
 * 图片、文件下载回调接口
 */
interface GsDownloadListener {
    /**
     * @param percent       下载进度百分比 0~100 [0，100]
     * @param isDone        true: 代表下载已完成 false:正在下载中
     */
    fun update(percent: Int, isDone: Boolean)
}
