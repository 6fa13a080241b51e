/*
 * Lets Retrofit service methods return GsCall. The factory claims only return types whose raw type
 * is GsCall, and its adapter wraps Retrofit's Call in RealGsCall together with the return type,
 * annotations and Retrofit instance.
 */
package com.veldenia.commonutillib.http

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class GsCallAdapterFactory private constructor(): CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create(): GsCallAdapterFactory = GsCallAdapterFactory()
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered adapter factory.
        if (getRawType(returnType) != GsCall::class.java) return null
        return GsCallAdapter<Any>(returnType, annotations, retrofit)
    }

    private inner class GsCallAdapter<R>(val returnType: Type, val annotations: Array<out Annotation>, val retrofit: Retrofit): CallAdapter<R, Any> {

        /**
         * The body type is worked out from the declared return type by TypeFactory.
         */
        override fun responseType(): Type = TypeFactory.getCallResponseType(returnType)

        override fun adapt(call: Call<R>): Any = RealGsCall<R>(call, returnType, annotations, retrofit)

    }
}
