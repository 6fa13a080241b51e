/*
 * Loads the current config when the presenter starts and sends edited values back, both against
 * port 7789 on the current host. Each call passes life() to rxData, shows a loading dialog and, in
 * commit, forwards the result to the view.
 */
package com.gs.menulibrary.rcsconfig

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService

class RcsConfigPresenterImpl : PresenterDelegate<RcsConfigContract.View>(),
    RcsConfigContract.Presenter {
    /**
     * The host is read once, when the presenter is constructed, so a later change to currentHost
     * does not affect this instance.
     */
    val api = RcsConfigContract.RCSService::class.toRetrofitService("http://${BaseUrlReplaceInterceptor.currentHost}:7789")

    override fun start() {
        api.getRcsConfig().rxData(life())
            .loadingDialog()
            .commit {
                view.onStart(it)
            }
    }

    override fun submit(ip: String, port: String, machineNum: String, online: Boolean) {
        // The Boolean becomes "1" or "0" for the query; for example, true sends online=1.
        api.rcsConfig(ip,port,machineNum,if (online)"1" else "0").rxData(life())
                .loadingDialog()
                .commit {
                    view.submitSuccess(online)
                }
    }
}
