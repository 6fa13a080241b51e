/*
 * Applies the loudspeaker volume when the user releases the seek bar. Only onStopTrackingTouch
 * acts: it sends the progress through Api, bound to the seek bar's lifecycle, and
 * VolumeProgressResult then pushes that progress to the injector's volume stream. It also swaps
 * the drawer's minus icon for a mute icon at progress 0.
 */
package com.veldenia.easy.utils

import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.ui.view.dropDownMenu.VerticalDrawerLayout
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api

class VolumeSeekBarListener(private val verticalDrawerLayout: VerticalDrawerLayout) :
    SeekBar.OnSeekBarChangeListener {
    /**
     * Dragging sends nothing, so one volume request goes out per release rather than per progress
     * step.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Api.setLoudspeakerVolume(seekBar.progress).loop()
            .take(1).bindToLifecycle(seekBar).commit(VolumeProgressResult(seekBar))
        // Example: progress 0 shows icon_audio_mute, while 5 shows icon_audio_minus. The icon
        // changes at once, before the request completes.
        val resId =
            if (seekBar.progress == 0) R.drawable.icon_audio_mute else R.drawable.icon_audio_minus
        val audioMinusIcon = AppCompatResources.getDrawable(seekBar.context, resId)
        verticalDrawerLayout.findViewById<ImageView>(R.id.iv_audio_minus)
            .setImageDrawable(audioMinusIcon)
    }

}
