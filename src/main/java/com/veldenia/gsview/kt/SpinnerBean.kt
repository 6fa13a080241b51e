package com.veldenia.gsview.kt

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class SpinnerBean(var tag: String = "", var type: Int = 0, var strResouceId: Int = -1, var value: String = "")
