/*
 * Shows two seek bars, one for the device's music stream and one for the loudspeaker, and passes
 * the user's choices to the presenter. initView calls presenter.start, which calls back the two
 * setters with a maximum and a current value. Each setter sizes its bar, sets its position and
 * attaches a listener that reports a value only when the user releases the bar.
 */
package com.gs.menulibrary.volumesetting

import android.widget.SeekBar

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.GsMMKV

import com.gs.menulibrary.R

import kotlinx.android.synthetic.main.menu_activity_system_settings_volume_setting.*

@Presenter(VolumeSettingPresenter::class)
class VolumeSettingActivity : BaseActivity<VolumeSettingContract.VolumeSettingPresenter>(), VolumeSettingContract.VolumeSettingView {

    override fun getLayoutID(): Int = R.layout.menu_activity_system_settings_volume_setting

    override fun initView() {
        val title = getString(R.string.menu_system_settings_volume)
        setTitle(title)
        presenter.start()
    }

    override fun setAioVolumeValue(max: Int, current: Int) {
        // The maximum is set before the progress, so a current value above the old maximum is not
        // cut short.
        menu_volume_setting_aio_volume_seek.max = max

        // Until first initialised, start the bar at the middle of its range
        var initialVolume = current
        // The "hasInitial" flag in MMKV marks that the bar has been placed once; later openings
        // show the real stream volume.
        if (!GsMMKV.mmkv.getBoolean("hasInitial", false))
            // This rounds half the range up, so a max of 15 gives 8 and a max of 10 gives 5; only
            // the bar moves, and the stream keeps its volume until the user releases the bar.
            initialVolume = if (max % 2 == 0) max / 2 else max / 2 + 1

        menu_volume_setting_aio_volume_seek.progress = initialVolume
        GsMMKV.mmkv.putBoolean("hasInitial", true)
        menu_volume_setting_aio_volume_seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The volume is applied only when the user lets go of the bar, so one drag makes one
            // call rather than one per step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                presenter.setAioVolume(seekBar!!.progress)
            }

        })
    }

    override fun setLoudspeakerVolumeValue(max: Int, current: Int) {
        menu_volume_setting_loudspeaker_volume.max = max
        menu_volume_setting_loudspeaker_volume.progress = current
        menu_volume_setting_loudspeaker_volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The loudspeaker bar runs from 0 to the maximum the presenter passes in, which is
            // 100.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                presenter.setLoudspeakerVolume(seekBar!!.progress)
                // The new value is broadcast under "volumeChange" right after the request is sent,
                // before its result is known.
                RxBus.post("volumeChange", seekBar.progress)
            }

        })
    }

}
