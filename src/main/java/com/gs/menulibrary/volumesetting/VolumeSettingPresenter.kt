/*
 * Feeds the volume screen from two sources. The music stream is read from and written to through
 * Android's AudioManager, and the loudspeaker volume goes through the HTTP service. start must run
 * first, since it fills in both bars. The two setters are then called on each bar release, and the
 * loudspeaker setter shows a toast when the server reports failure.
 */
package com.gs.menulibrary.volumesetting

import android.content.Context
import android.media.AudioManager

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.errorToast
import com.gs.menulibrary.R

/**
 * Setting logic presenter
 */
class VolumeSettingPresenter : PresenterDelegate<VolumeSettingContract.VolumeSettingView>(), VolumeSettingContract.VolumeSettingPresenter {

    /**
     * Created on first use from the application context, so it does not hold a reference to the
     * activity.
     */
    private val audioManager: AudioManager by lazy { GsAPP.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    private val loudspeakerVolumeApi: VolumeSettingContract.LoudspeakerVolumeService by lazy {
        // The base URL combines the HttpHelper scheme and address with port 8080, and the
        // service's absolute paths are added to it.
        VolumeSettingContract.LoudspeakerVolumeService::class.java.toRetrofitService("${HttpHelper.HTTP}${HttpHelper.ADDRESS}:8080")
    }

    override fun start() {
        // The AIO bar is given the music stream's own range, which varies from device to device.
        view.setAioVolumeValue(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))

        loudspeakerVolumeApi.getLoudspeakerVolume().rxData(life())
                .loadingDialog(view)
                .commit { view.setLoudspeakerVolumeValue(100, it.volume) }
    }

    override fun setAioVolume(value: Int) {
        // FLAG_PLAY_SOUND plays a short tone at the new level, so the user hears the change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_PLAY_SOUND)
    }

    override fun setLoudspeakerVolume(value: Int) {
        loudspeakerVolumeApi.setLoudspeakerVolume(value)
                .loadingDialog(view)
                .bindonDestroy(life())
                .commit { response ->
                    if (!response.successed)
                        // Only an unsuccessful reply shows a toast, and a successful one gives no
                        // feedback.
                        errorToast(GsAPP.get().getString(R.string.menu_volume_settings_loudspeaker_volume_fail))
                }
    }
}
