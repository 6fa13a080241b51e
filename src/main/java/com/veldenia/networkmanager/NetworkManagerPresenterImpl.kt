/*
 * Presenter that asks Api about 4G availability and switch state and pushes results to the view.
 * Every request is tied to the view's destruction. start() begins a repeating availability poll,
 * and each true answer is followed by a status query.
 */
package com.veldenia.networkmanager

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.loop
import com.veldenia.gsdatalib.http.Api

class NetworkManagerPresenterImpl : PresenterDelegate<NetworkManagerContract.View>(),
    NetworkManagerContract.Presenter {


    override fun start() {
        getMobileAvailable()
    }

    override fun setMobileStatus(available: Boolean) {
        val api = Api.setMobileStatus(available)
            .rxData()
            .loadingDialog(view = view)
            .bindonDestroy(view)
        // On failure the switch shows the opposite of the requested value, which is the state it
        // had before the toggle.
        api.commitWithError({
            view.setOpened(available)
        }, {
            view.setOpened(!available)
        })
    }

    override fun getMobileStatus() {
        val api = Api.getMobileStatus()
            .rxData()
            .loadingDialog(view = view)
            .bindonDestroy(view)
        api.commit {
            view.setOpened(it)
        }
    }


    override fun getMobileAvailable() {
        // 轮询4G是否可用，可用时再查询4G开关状态
        val api = Api.getMobileAvailable()
            .rxData()
            .loop(period = 10L)
            .doOnNextMainThread {
                view.setEnabled(it)
            }
            .filter { it }
            .flatMap {
                Api.getMobileStatus().rxData()
            }
            .bindonDestroy(view)
        api.commit {
            view.setOpened(it)
        }
    }


}
