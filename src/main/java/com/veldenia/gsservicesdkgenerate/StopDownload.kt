package com.veldenia.gsservicesdkgenerate

/**
 * 描述: 停止下载
 */
data class StopDownload constructor(var name: String)
