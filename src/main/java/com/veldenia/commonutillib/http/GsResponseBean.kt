/*
 * Response envelope with a success flag, message, error code and nullable payload.
 */
package com.veldenia.commonutillib.http

data class GsResponseBean<T>(
    val successed: Boolean,
    val msg: String,
    val errorCode: String,

    var data: T?
) {
    val isSuccessed get() = successed
}
