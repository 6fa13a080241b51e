package com.veldenia.commonutillib.base.tagInterface

/**
 *  Description: 该接口标志着对应的类在打开前需要添加一定的逻辑来初始化CommonSDK
 */
interface BeforeInit
