/*
 * Hooks to wrap an enqueue callback or transform an executed response, both keeping the type T.
 */
package com.veldenia.commonutillib.http

import retrofit2.Callback
import retrofit2.Response

/**
 * 网络请求前后需要对Response做的处理。
 */
interface GsCallPreprocessing {
    fun <T> preprocessingEnqueue(callback: Callback<T>): Callback<T>
    fun <T> preprocessingExecute(response: Response<T>): Response<T>
}
