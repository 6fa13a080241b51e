/*
 * Drives the system-and-update screen. On start it shows the current language and, for some device
 * types, reads a robot parameter into the switcher. updateSwitcher writes that parameter back
 * under the same stateKey. The other methods return Observables for the caller to subscribe to:
 * saving the user's unit, checking OTA firmware, and pushing app info over Ethernet.
 */
package com.gs.menulibrary.systemandupdate

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.commonutillib.util.WifiUtil
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.OtherNewApiService
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.gs.menulibrary.packagemanage.VersionStatus
import com.gs.menulibrary.packagemanage.toVersionStatus

import io.reactivex.Observable

class SystemAndUpdatePresenter :
    PresenterDelegate<SystemAndUpdateContract.SystemAndUpdateView>(), SystemAndUpdateContract.SystemAndUpdatePresenter {

    /**
     * Namespace of the robot parameter that start reads and updateSwitcher writes; both must use
     * the same key.
     */
    private val stateKey = "/device/scrubber/enable_disinfection_storage_warning"

    private val mOtaApi by lazy { OtherNewApiService::class.java.toRetrofitService(HttpHelper.mOTABaseUrl) }

    override fun setUnit(unit: Int): Observable<Any> {
        // The username comes from the cached user JSON; with no cached user it is null and is
        // still passed to the API.
        val userBean = GsMMKV.mmkv.getString("userInfo", null)?.toBean<UserBean>()
        return Api.setUserUnit(userBean?.username, unit).loadingDialog().bindOnDestroy()
    }

    override fun start() {
        val singleInstance = LanguageUtils.singleInstance
        // Picks the first supported locale equal to the current one; if none matches, the view's
        // language is left unset.
        val findFirst = singleInstance.localeList.firstOrNull {
            Debug.i(
                "getLocale() ${singleInstance.locale}  " +
                        "localeBean.locale:${it.locale}"
            )
            it.locale == singleInstance.locale
        }
        findFirst?.let { view.setCurrentLanguage(it.country) }

        // Only these device types offer the switcher
        Api.getMistDeviceType()
            .filter {
                // For any other device type the filter drops the value, so the chain ends without
                // calling showCESwitcher.
                it.toIntOrDefault() in arrayOf(2, 3, 5)
            }
            .flatMap { Api.robotParamList().rxData() }
            .map { robotParamLists ->
                val robotParamList = robotParamLists.find {
                    it.namespace == stateKey
                }
                // A missing parameter shows the switcher as off.
                robotParamList?.value.toBooleanOrDefault(false)
            }
            .loadingDialog()
            .bindOnDestroy()
            .commit {
                view.showCESwitcher(it)
            }
    }

    override fun updateSwitcher(state: Boolean) {

        Api.modifyRobotParam(
            mutableListOf(
                RobotParamList(
                    stateKey, "bool", state.toString()
                )
            )
        )
            .rxData()
            .loadingDialog()
            .bindOnDestroy()
            .commit {
            }
    }

    override fun hasNewVersion(): Observable<Boolean> {

        return mOtaApi.getNewFirmwareInfomation()
            .rxData(life())
            .map {
                // Any status that maps to a VersionStatus other than UNKNOWN counts as a new
                // version.
                it.status.toVersionStatus() != VersionStatus.UNKNOWN
            }
            .loadingDialog()
    }

    override fun setLocal(): Observable<Boolean> {
        // App info is pushed only over Ethernet; otherwise true is emitted at once, and any error
        // becomes false.
        return (if (WifiUtil.get().isEthernetConnect())
            Api.setAppInfo()
        else
            Observable.just(true))
            .map { true }
            .onErrorReturnItem(false)
    }
}
