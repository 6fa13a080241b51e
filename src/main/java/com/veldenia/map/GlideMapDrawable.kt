/*
 * Fetches map images from the map_png endpoint as files through Glide and decodes them into
 * TileDrawable objects. The map_name (or mapName) and type query parameters of a URL select an md5
 * lookup, and that md5 is added to Glide's cache key through LayerUrl. The name-based overloads
 * build the URL and hand it to the URL-based ones. Work is subscribed on the io scheduler and
 * results arrive on the main thread.
 */
package com.veldenia.map

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsview.huge.TileDrawable

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl

object GlideMapDrawable {
    @JvmStatic
    fun getFile(url: String): Observable<File> {
        // The md5 lookup must finish before the download starts, because the md5 becomes part of
        // the cache key. If the lookup emits nothing, for example when the md5 is "-1", no
        // download happens and the stream just completes.
        return getMD5(url)
            .flatMap {
                // fromFuture blocks while it waits on Glide's future, which is why the chain
                // subscribes on the io scheduler below.
                Observable.fromFuture(
                    Glide.with(GsAPP.get())
                        .download(
                            LayerUrl(url, it)
                        )
                        .submit()
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun getFile(mapName: String, mapType: MapType = MapType.MAP): Observable<File> {
        return getFile(getUrl(mapName, mapType))
    }

    @JvmStatic
    fun getDrawable(url: String): Observable<TileDrawable> {
        // If decoding fails, the downloaded file is deleted. retry(5) then resubscribes the whole
        // chain, repeating the md5 lookup and the download up to five more times. An attempt that
        // emits nothing within 30 seconds fails with a timeout, and retry counts that too.
        return getFile(url).flatMap {
            TileDrawable.asyncNewInstance(GsAPP.get(), it.absolutePath)
                .doOnError { _ -> it.delete() }
        }
            .timeout(30, TimeUnit.SECONDS)
            .retry(5)
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun getDrawable(mapName: String, mapType: MapType): Observable<TileDrawable> {
        return getDrawable(getUrl(mapName, mapType))
    }

    @JvmStatic
    fun getMap(mapName: String): Observable<TileDrawable> {
        return getDrawable(mapName, MapType.MAP)
    }

    /**
     * With no map name in the URL, an empty md5 is emitted and the download still goes ahead.
     */
    private fun getMD5(url: String): Observable<String> {
        val httpUrl = HttpUrl.parse(url)
        val mapName = httpUrl?.queryParameter("map_name") ?: httpUrl?.queryParameter("mapName")
        val type = httpUrl?.queryParameter("type").toIntOrDefault(0)
        // Falls back to the map info's md5 when the md5 request fails
        return if (mapName == null) Observable.just("")
        else rxData(Api.getMapMD5(mapName, type))
            .onErrorResumeNext(rxData(Api.map(mapName, "")).map { it.md5 })
            .filter { it != "-1" }
    }

    /**
     * If the host and port do not parse as a URL, the string is built by hand and the map name is
     * inserted without encoding.
     */
    private fun getUrl(mapName: String, type: MapType): String =
        HttpUrl.parse("${BaseUrlReplaceInterceptor.realHostAndPort}/gs-robot/data/map_png")?.newBuilder()
            ?.addQueryParameter("map_name", mapName)
            ?.addQueryParameter("type", type.value.toString())
            ?.build()?.toString() ?: "${BaseUrlReplaceInterceptor.realHostAndPort}/gs-robot/data/map_png?map_name=$mapName&type=${type.value}"

    // The md5 is part of the cache key so a changed map is loaded again
    private class LayerUrl constructor(url: String, val md5: String = "") : GlideUrl(url) {
        /**
         * For example, if a map's md5 changes from a to b, the key suffix changes from _a to _b,
         * so Glide's cache misses and the image is fetched again.
         */
        override fun getCacheKey(): String {
            return super.getCacheKey() + "_" + md5
        }
    }
}
