/*
 * Reads and writes deployment data through Api.getDeployData and Api.putDeployData, converting
 * between Gson JSON and typed objects. Two reified helpers capture each call's full generic type
 * with TypeToken, so nested types like GsResponseBean<HashMap<...>> are parsed correctly. Getters
 * pass key lists, and setters send maps whose keys name the entries.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.util.gson
import com.veldenia.gsservicesdkgenerate.DeployConfigBean
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

class DeployApi: DeployDelegate {

    /**
     * The reified T lets TypeToken keep nested type arguments, which the Java Class object alone
     * would erase.
     */
    private inline fun <reified T> getDeployData(keys: List<String>): Observable<T> {
        val typeT = object : TypeToken<T>() {}.type
        return Api.getDeployData(keys).map {
            gson.fromJson<T>(it, typeT)
        }
    }

    /**
     * Serializes post with its captured type so the element types of generic maps are kept, then
     * parses the reply as R.
     */
    private inline fun <reified T, reified R> putDeployData(post: T): Observable<R> {
        val typeR = object : TypeToken<R>() {}.type
        val typeT = object : TypeToken<T>() {}.type
        return Api.putDeployData(gson.toJsonTree(post, typeT)).map {
            gson.fromJson<R>(it, typeR)
        }
    }

    override fun getDeployConfig(): Observable<DeployConfigBean> {
        // The class's simple name is both the requested key and the key looked up in the response
        // map.
        return getDeployData<GsResponseBean<HashMap<String, DeployConfigBean>>>(listOf(
            DeployConfigBean::class.java.simpleName)).map {
            // Emits a default DeployConfigBean when the response lacks that entry.
            it.data!![DeployConfigBean::class.java.simpleName] ?: DeployConfigBean()
        }
    }

    override fun putDeployConfig(config: DeployConfigBean): Observable<GsResponseBean<String>> {
        // Wraps the config under the same simple-name key that getDeployConfig reads back.
        return putDeployData(hashMapOf(DeployConfigBean::class.java.simpleName to config))
    }

    /**
     * The declared return type alone selects T, so each getter shares the one helper.
     */
    override fun getPreDeployInfo(keys: List<String>): Observable<GsResponseBean<JsonObject>> {
        return getDeployData(keys)
    }

    override fun getDeployedMaps(keys: List<String>): Observable<GsResponseBean<HashMap<String, HashSet<String>>>> {
        return getDeployData(keys)
    }

    override fun getDeploy(keys: List<String>): Observable<GsResponseBean<HashMap<String, List<DeployItem>>>> {
        return getDeployData(keys)
    }

    override fun putPreDeployInfo(data: JsonElement): Observable<GsResponseBean<String>> {
        return putDeployData(data)
    }

    override fun putDeployedMaps(data: HashMap<String, HashSet<String>>  ): Observable<GsResponseBean<String>> {
        return putDeployData(data)
    }

    override fun putDeploy(data: HashMap<String, List<DeployItem>>): Observable<GsResponseBean<String>> {
        return putDeployData(data)
    }

}
