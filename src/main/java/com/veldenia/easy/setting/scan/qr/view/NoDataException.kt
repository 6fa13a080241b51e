package com.veldenia.easy.setting.scan.qr.view

/**
 * 暂无数据异常
 */
class NoDataException(msg: String) : Exception(msg)
