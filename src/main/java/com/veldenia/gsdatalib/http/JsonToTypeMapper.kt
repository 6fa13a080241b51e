/*
 * RxJava Function that parses a JsonElement into T with Gson, using the Type given at construction
 * so generic types are kept.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.util.gson
import com.google.gson.JsonElement
import io.reactivex.functions.Function
import java.lang.reflect.Type

class JsonToTypeMapper<T>(private val typeT: Type) : Function<JsonElement, T>{

    override fun apply(it: JsonElement): T =
        gson.fromJson<T>(it, typeT)

}
