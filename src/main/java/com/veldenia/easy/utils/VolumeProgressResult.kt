/*
 * Response callback for a volume request: it publishes the seek bar's progress as read when the
 * response arrives, without inspecting the response.
 */
package com.veldenia.easy.utils

import android.widget.SeekBar
import com.veldenia.commonutillib.http.GsResponseBean

class VolumeProgressResult(private val seekBar: SeekBar) : (GsResponseBean<String>) -> Unit {
    override fun invoke(e: GsResponseBean<String>) {
        DropDownMenuInjector.volume.onNext(seekBar.progress)
    }

}
