/*
 * Reads a typed value from a Gson JsonObject, picking the conversion by the default's runtime type
 * and returning that default whenever input is missing or conversion fails.
 */
package com.veldenia.commonutillib.util

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object GetValueFromJsonObjectUtils {

    fun <T> getValue(src:JsonObject?, key:String, defaultValue:T): T?{
        if (src==null){
            return defaultValue
        }
        val value =if(src.has(key)) src[key] else null
        if (value==null){
            return defaultValue
        }
        var converValue:Any?=null
        try {
            // A default of any other type, or null, matches no branch and leaves converValue null,
            // so the default comes back; with default 0 and value "5", asInt yields 5.
            when (defaultValue) {
                is String ->converValue=value.asString
                is Int ->converValue=value.asInt
                is Boolean ->converValue=value.asBoolean
                is Double ->converValue=value.asDouble
                is Float ->converValue=value.asFloat
                is Long ->converValue=value.asLong
                is JsonObject ->converValue=value.asJsonObject
                is JsonArray ->converValue=value.asJsonArray
            }
        }catch (e:Exception){
            Debug.e(e, GetValueFromJsonObjectUtils::class.java.simpleName)
            converValue=null
        }
        if (converValue==null){
            return defaultValue
        }
        return converValue as T?
    }
}
