/*
 * Implements the contract by passing each read and write of the flag to Api, applying rxData and
 * loadingDialog to the returned Observable. deployEvent posts a fixed tag to DeployModePostman,
 * and start does nothing.
 */
package com.veldenia.autosleep.setting

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.gsdatalib.http.Api

import io.reactivex.Observable

class AutoSleepConfigPresenterImpl : PresenterDelegate<AutoSleepConfigContract.View>(), AutoSleepConfigContract.Presenter {

    override fun deployEvent(data: Any) {
        DeployModePostman.post("DND_settings")
    }

    override fun queryAutoSleepEnable(): Observable<Boolean> {
        return Api.queryAutoSleepEnable().rxData().loadingDialog()
    }

    override fun setAutoSleepEnable(enable: Boolean): Observable<Any> {
        // The screen ignores the Any value: only success or error decides what setViewData shows.
        return Api.setAutoSleepEnable(enable).rxData().loadingDialog()
    }

    override fun start() {
    }
}
