package com.veldenia.commonutillib.base.tagInterface

/**
 *  Description: 使用该标签标志着用闪退时使用不同的标题栏
 */
interface WhiteTitleBar
