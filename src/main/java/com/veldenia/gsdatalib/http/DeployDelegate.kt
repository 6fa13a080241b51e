/*
 * Declares the deployment-data operations that DeployApi implements. Reads take a list of keys and
 * return parsed responses, and writes send keyed payloads and return a string response.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.DeployConfigBean
import com.veldenia.gsservicesdkgenerate.DeployItem
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.Observable

interface DeployDelegate {
    /**
     * Unlike the other methods, this returns the config itself rather than a GsResponseBean
     * wrapper.
     */
    fun getDeployConfig(): Observable<DeployConfigBean>

    fun putDeployConfig(config: DeployConfigBean): Observable<GsResponseBean<String>>

    /**
     * The keys are passed to the request unchanged, and the result stays untyped JSON.
     */
    fun getPreDeployInfo(keys: List<String>): Observable<GsResponseBean<JsonObject>>

    fun getDeployedMaps(keys: List<String>): Observable<GsResponseBean<HashMap<String, HashSet<String>>>>

    fun getDeploy(keys: List<String>): Observable<GsResponseBean<HashMap<String, List<DeployItem>>>>

    fun putPreDeployInfo(data: JsonElement): Observable<GsResponseBean<String>>

    fun putDeployedMaps(data: HashMap<String, HashSet<String>>): Observable<GsResponseBean<String>>

    fun putDeploy(data: HashMap<String, List<DeployItem>>): Observable<GsResponseBean<String>>

}
