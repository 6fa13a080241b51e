/*
 * Keeps one in-memory deploy config and reads its role and flags from it. update sends a new
 * config to the server, and nUpdate fetches it again; each replaces the cache only when its
 * request emits. copy returns a separate object through a JSON round trip, so callers can edit it
 * without touching the cache.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DeployConfigBean
import com.veldenia.gsservicesdkgenerate.Role
import io.reactivex.Observable

/**
 * 部署配置单例
 * */
object ConfigSingleton {

    //数据
    private var config = DeployConfigBean()

    //getter
    val currentRole: Role
        get() = config.role

    val hasElevator: Boolean
        get() = config.hasElevator

    val hasPile: Boolean
        get() = config.hasPile

    val up2Cloud: Boolean
        get() = config.up2Cloud

    //上传
    fun update(config: DeployConfigBean): Observable<String> = Api.putDeployConfig(config)
        .rxData()
        .doOnNextMainThread {
            // Assigned only on emission, so a failed upload keeps the previous config.
            this.config = config
        }

    // 深拷贝
    val copy: DeployConfigBean
        get() = config.toJson().toBean(DeployConfigBean::class.java)

    // 重新获取
    val nUpdate: Observable<DeployConfigBean>
        get() = Api.getDeployConfig()
            .doOnNextMainThread {
                // The map that follows emits the cached field, not the fetched item.
                config = it
            }.map { config }


    //reset
    fun reset() {
        // Getters return the default bean's values until nUpdate or update succeeds.
        config = DeployConfigBean()
    }

}
