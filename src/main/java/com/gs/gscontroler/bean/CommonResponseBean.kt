package com.gs.gscontroler.bean

import com.google.gson.annotations.SerializedName

/**
 * The robot's answer wrapper: successed, and on failure errorCode and msg; data may be null.
 */
data class CommonResponseBean<T> @JvmOverloads constructor(
    @SerializedName("successed") val isSuccessed: Boolean,
    val errorCode: String,
    val msg: String,
    @Suppress("UNCHECKED_CAST") var data: T = null as T
)
