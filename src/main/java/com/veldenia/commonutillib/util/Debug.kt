/*
 * Chainable debug logging: extensions on any value log its toString() only while the top-level
 * isDebug flag is true, and return the receiver so they fit inside expressions. When no tag is
 * given, the tag is the caller's file name without its extension, read from the stack trace, or
 * "TAG" outside debug mode. The Debug object offers the same calls as Java statics over the same
 * flag.
 */
package com.veldenia.commonutillib.util

import android.util.Log
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shared switch behind every call here, also set through Debug.setDebug.
 */
var isDebug = false

private val printGson = GsonBuilder().setPrettyPrinting().setLenient().create()

/**
 * 打印 debug 日志, 默认以调用处的文件名作为 tag
 */
@JvmOverloads
fun <T> T.d(tag: String = getTag()): T {
    if (isDebug) Log.d(tag, toString())
    return this
}

@JvmOverloads
fun <T> T.D(tag: String = getTag()): T {
    if (isDebug) Log.d(tag, toString())
    return this
}

@JvmOverloads
fun <T> T.dPlus(tag: String = getTag()): T {
    if (isDebug) {
        LogUtils.dTag(tag, toString())
    }
    return this
}

@JvmOverloads
fun <T> T.e(tag: String = getTag()): T {
    if (isDebug) Log.e(tag, toString())
    return this
}

@JvmOverloads
fun <T> T.w(tag: String = getTag()): T {
    if (isDebug) Log.w(tag, toString())
    return this
}

@JvmOverloads
fun <T> T.i(tag: String = getTag()): T {
    if (isDebug) Log.i(tag, toString())
    return this
}

@JvmOverloads
fun <T> T.input2File(filePath: String = ""): T {
    if (isDebug) LogUtils.input2File(toString(), filePath)
    return this
}

/**
 * Json 序列化文本
 */
@JvmOverloads
fun <T> T.logJson(tag: String = getTag()): T {
    if (isDebug) {
        // Logs the JSON text with the same tag but returns the original receiver, not the string.
        printGson.toJson(this).d(tag)
    }
    return this
}

/**
 * 获取调用处的文件名(不含扩展名)作为 tag
 */
private fun getTag(): String {
    if (isDebug) {
        // The fixed index finds the caller only when getTag runs as the default tag argument of
        // one of the extensions above.
        val element = Thread.currentThread().stackTrace[4]
        return element.fileName.substringBefore(".")
    }
    return "TAG"
}

/**
 * 打印调用处的方法名
 */
fun log() {
    if (isDebug) {
        val e = Thread.currentThread().stackTrace[3]
        Log.d(e.fileName.substringBefore("."), e.methodName)
    }
}

/**
 * 格式化 Json String
 */
fun String.formatJson(): String {
    // Input that neither starts with a brace or bracket nor parses comes back trimmed but
    // otherwise unchanged, e.g. " [1,2 " returns "[1,2".
    val json = this.trim()
    try {
        if (json.startsWith("{")) {
            val jsonObject = JSONObject(json)
            return jsonObject.toString(2)
        }
        if (json.startsWith("[")) {
            val jsonArray = JSONArray(json)
            return jsonArray.toString(2)
        }
    } catch (ignored: Throwable) {
    }

    return json
}

/**
 * The logging calls in the form Debug.d(msg[, tag]), for Kotlin and Java callers alike; the tag
 * defaults to the caller's file name.
 */
object Debug {
    val isDebug: Boolean @JvmName("isDebugValue") get() = isDebug()

    @JvmStatic
    fun isDebug() = com.veldenia.commonutillib.util.isDebug

    @JvmStatic
    fun setDebug(debug: Boolean) {
        // Fully qualified so the top-level var is written, not this object's property of the same
        // name.
        com.veldenia.commonutillib.util.isDebug = debug
    }

    /**
     * Skipping every Debug.kt frame finds the real caller however many wrapper frames sit in
     * between.
     */
    private fun caller() = Thread.currentThread().stackTrace.drop(2).first { it.fileName != "Debug.kt" }

    private fun callerTag() = if (isDebug()) caller().fileName.substringBefore(".") else "TAG"

    @JvmStatic @JvmOverloads fun <T> d(msg: T, tag: String = callerTag()): T = msg.d(tag)
    @JvmStatic @JvmOverloads fun <T> e(msg: T, tag: String = callerTag()): T = msg.e(tag)
    @JvmStatic @JvmOverloads fun <T> w(msg: T, tag: String = callerTag()): T = msg.w(tag)
    @JvmStatic @JvmOverloads fun <T> i(msg: T, tag: String = callerTag()): T = msg.i(tag)
    @JvmStatic @JvmOverloads fun <T> logJson(msg: T, tag: String = callerTag()): T = msg.logJson(tag)
    @JvmStatic fun log() {
        if (isDebug()) caller().let { Log.d(it.fileName.substringBefore("."), it.methodName) }
    }
    @JvmStatic fun formatJson(json: String) = json.formatJson()
}
