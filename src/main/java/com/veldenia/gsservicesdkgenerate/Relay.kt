package com.veldenia.gsservicesdkgenerate

/**
 * 继电器
 * @param relay 继电器类别
 * @param oper 继电器操作
 */
data class Relay (val relay: String,val oper: String) {}
