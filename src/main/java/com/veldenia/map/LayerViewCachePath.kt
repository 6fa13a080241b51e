/*
 * Caches subclass-built paths in one LRU shared by all instances, keyed by a prefix plus the JSON
 * of a key object. getPath builds a path on a miss and returns a copy. getPathAsync runs getPath
 * on the IO scheduler, since getPath refuses the main thread.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Path
import android.util.LruCache
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class LayerViewCachePath<K>(context: Context) : LayerView(context) {
    //<editor-fold desc="path缓存">
    companion object {
        private val pathCache = LruCache<String, Path>(200)
        private val gson = GsonBuilder()
                .setLenient()
                .create()
    }

    open protected fun getKeyFactor(): String {
        return "${tag}_${mapName}_${tag}_"
    }

    /**
     * Reads K from the direct superclass's type argument, so parseKey works only when that
     * subclass fixes K to a concrete type.
     */
    private val keyType: Type by lazy {
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    /**
     * 使用泛型作为缓存的键值
     */
    protected fun generateKey(key: K): String {
        return "${getKeyFactor()}${gson.toJson(key)}"
    }

    protected fun parseKey(key: String): K {
        return gson.fromJson(key.substringAfterLast(getKeyFactor()), keyType)
    }

    @Synchronized
    protected fun getPath(key: K): Path {
        checkUIThread()
        return generateKey(key).let { k ->
            val path = pathCache[k] ?: createPath(key).also {
                pathCache.put(k, it)
            }
            // Returns a copy, so callers can change the path without altering the cached one.
            Path(path)
        }
    }

    fun getPathAsync(key: K): Observable<Path> {
        return Observable.fromCallable {
            getPath(key)
        }.subscribeOn(Schedulers.io())
    }

    protected abstract fun createPath(key: K): Path
    //</editor-fold>
}
