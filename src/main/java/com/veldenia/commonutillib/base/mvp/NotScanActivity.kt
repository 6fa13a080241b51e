package com.veldenia.commonutillib.base.mvp

/**
 * @Description:    标记不需要被扫描的Activity
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NotScanActivity
