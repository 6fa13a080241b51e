/*
 * Updates the audio slider in the drop-down drawer to a given level and swaps the minus button
 * icon to a mute icon at zero.
 */
package com.veldenia.easy.utils

import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import com.veldenia.commonutillib.ui.view.dropDownMenu.VerticalDrawerLayout
import com.veldenia.easy.R

internal class AudioProgressAction(
    private val verticalDrawerLayout: VerticalDrawerLayout
) : (Int) -> Unit {
    override fun invoke(integer: Int) {
        verticalDrawerLayout.findViewById<SeekBar>(R.id.sb_audio).let {
            it.progress = integer
            // Reads it.progress after setting it, so the icon follows the value the SeekBar kept
            // after clamping to its range. For example, 0 shows the mute icon and 5 shows the
            // minus icon.
            verticalDrawerLayout.findViewById<ImageView>(R.id.iv_audio_minus)
                .setImageDrawable(
                    AppCompatResources.getDrawable(
                        verticalDrawerLayout.context,
                        if (it.progress == 0) R.drawable.icon_audio_mute else R.drawable.icon_audio_minus
                    )
                )
        }
    }
}
