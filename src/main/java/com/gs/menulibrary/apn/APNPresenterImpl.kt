package com.gs.menulibrary.apn

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.normalToast
import io.reactivex.Observable

/**
 * Drives the APN screen over HTTP: start fetches the current settings for the view, and
 * commitAPNData sends edited ones and closes the screen on success.
 */
class APNPresenterImpl : PresenterDelegate<APNContract.View>(), APNContract.Presenter {

    var service: APNContract.APNService = APNContract.APNService::class.toRetrofitService()

    override fun start() {

        service.getAPN()
            .rxData(view)
            .loadingDialog()
            .onErrorResumeNext(Observable.empty())
            .commit {
                view.bindData(it)
            }
    }

    override fun commitAPNData(apnStr: String?, nameStr: String?, pwdStr: String?, auth: String?, pincode: String?) {

        // An empty or null apn stops here with a toast and no request; this check is what makes
        // the !! below hold.
        if (apnStr.isNullOrEmpty()) {
            normalToast("apn is empty")
            return
        }

        service.commitAPN(apnStr!!,nameStr,pwdStr,auth,pincode)
            .rxData()
            .loadingDialog()
            .bindonDestroy(view)
            .commit {

                finishActivity()
            }
    }
}
