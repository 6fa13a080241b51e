/*
 * Adapts a Retrofit callback for GsResponseBean replies, so that only a body with successed true
 * reaches onSuccess with its data, and every other reply goes to onFailure.
 */
package com.veldenia.commonutillib.http

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * 内部处理 successed 不为true的情况
 * 直接返回泛型对象 T
 */
abstract class GsCallBack<T> : Callback<GsResponseBean<T>> {

    abstract fun onSuccess(call: Call<GsResponseBean<T>>, body: T?)
    override fun onResponse(call: Call<GsResponseBean<T>>, response: Response<GsResponseBean<T>>) {
        // A missing body is passed to onFailure as an HttpException built from the response.
        val bean = response.body() ?: return onFailure(call, HttpException(response))
        if (bean.successed){
            onSuccess(call,bean.data)
        }else{
            // The error carries the bean's msg and the request's encoded URL path.
            onFailure(call, RetrofitException.responseNotSuccessError(bean.msg , response.raw().request().url().encodedPath()))
        }
    }
}
