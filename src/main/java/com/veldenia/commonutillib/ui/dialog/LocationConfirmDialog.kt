/*
 * Asks the user to confirm the robot's currently selected map. initView fetches the selected map
 * name and shows it. Confirming sends confirm_map with that name, and cancelling opens an
 * initial-positioning screen through CC. Every path emits one Boolean on
 * locationConfirmObservable, completes it and dismisses the dialog.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.util.getString
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import retrofit2.http.GET
import retrofit2.http.Query

class LocationConfirmDialog(
    context: Context,
    private val autoExitLocation: Boolean = false,
) : CommonTextTipsDialog(context) {

    interface Service {
        /**
         * 确认地图接口
         *
         * @param map_name 地图名称
         */
        @GET("/gs-robot/localization/confirm_map")
        fun confirmMap(@Query("map_name") map_name: String): Observable<GsResponseBean<Any>>

        /**
         * 查询实时信息接口
         */
        @GET("/gs-robot/real_time_data/selected_map")
        fun getSelectedMap(): Observable<GsResponseBean<JsonObject>>
    }

    val service = Service::class.java.toRetrofitService()

    /**
     * 地图确定的回调
     */
    val locationConfirmObservable: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()
    /**
     * Stays empty until getSelectedMap answers, so confirming or cancelling before then uses an
     * empty name.
     */
    private var mapName = ""

    override fun initView() {
        super.initView()
        showCurrentWorkingMap()

        onConfirmButtonClicked {
            confirmMap()
        }

        onCancelButtonClicked {
            // Passes the constructor flag, which goes into the bundle as initExistDirect.
            startInitPointActivity(autoExitLocation)
            publishNext(false)
            dismiss()
        }
    }

    private fun startInitPointActivity(autoExitLocation: Boolean = false) {
        CC.obtainBuilder("Easy")
            .setContext(CC.getApplication())
            .setActionName("InitialPositioningActivity")
            .addParam("bundle", Bundle().apply {
                putBoolean("inWorking", true)
                putBoolean("initExistDirect", autoExitLocation)
                putBoolean("normalUser", true)
                putString("mapName", mapName)
            })
            .build()
            .call()
    }

    private fun confirmMap() {
        // The first callback emits true; the second emits false and also dismisses, so a failed
        // request still reports a result.
        service.confirmMap(mapName)
            .rxData()
            .bindToLifecycle(lifecycleOwner)
            .commitWithError({
                publishNext(true)
                dismiss()
            }, {
                publishNext(false)
                dismiss()
            })
    }

    /**
     * The subject is completed right after the value, so it ignores any later values; a
     * PublishSubject does not replay, so subscribers must subscribe before a button is pressed.
     */
    private fun publishNext(next: Boolean) {
        locationConfirmObservable.onNext(next)
        locationConfirmObservable.onComplete()
    }

    private fun showCurrentWorkingMap() {
        service.getSelectedMap()
            .rxData()
            .map { it.asJsonObject["currentMap"]?.asString ?: "" }
            .bindToLifecycle(lifecycleOwner)
            .commit {
                mapName = it
                // Shows the localized prompt followed by the map name in quotes.
                content(getString(R.string.common_util_confirm_map) + "\"${mapName}\"")
            }
    }
}
