package com.veldenia.commonutillib.http

import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Builds the generic types that Gson and Retrofit need at run time.
 */
object TypeFactory {

    /**
     * raw<args>, e.g. creteType(List::class.java, Foo::class.java) is List<Foo>.
     */
    fun creteType(raw: Class<*>, vararg args: Type): Type = TypeToken.getParameterized(raw, *args).type

    /**
     * The T of a GsCall<T> return type; a wildcard gives its upper bound.
     */
    fun getCallResponseType(returnType: Type): Type {
        val type = (returnType as ParameterizedType).actualTypeArguments[0]
        return if (type is WildcardType) type.upperBounds[0] else type
    }
}
