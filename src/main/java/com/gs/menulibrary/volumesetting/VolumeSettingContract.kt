/*
 * Declares the screen's MVP contract and the loudspeaker's HTTP API. The view takes a maximum and
 * a current value for each volume, and the presenter takes the value the user picks. The Retrofit
 * service reads and writes the loudspeaker volume, and each reply is wrapped in GsResponseBean.
 */
package com.gs.menulibrary.volumesetting

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.gs.menulibrary.data.LoudspeakerVolume

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface VolumeSettingContract {
    interface VolumeSettingView : BaseView {
        fun setAioVolumeValue(max: Int, current: Int)

        fun setLoudspeakerVolumeValue(max: Int, current: Int)
    }

    interface VolumeSettingPresenter : BasePresenter {
        fun setAioVolume(value: Int)

        fun setLoudspeakerVolume(value: Int)
    }

    interface LoudspeakerVolumeService {
        @GET("/gs-robot/data/get_sound_volume")
        fun getLoudspeakerVolume(): Observable<GsResponseBean<LoudspeakerVolume>>

        /**
         * Setting the volume is also a GET request, with the new level sent as the "volume" query
         * parameter.
         */
        @GET("/gs-robot/cmd/set_sound_volume")
        fun setLoudspeakerVolume(@Query("volume") value: Int): Observable<GsResponseBean<String>>
    }
}
