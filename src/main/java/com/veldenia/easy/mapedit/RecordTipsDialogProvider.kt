/*
 * Builds a tips dialog that the back button and outside taps cannot cancel, so only its confirm
 * button closes it, after the activity is told to stop recording.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.easy.R

class RecordTipsDialogProvider(private val activity: MapEditActivity) : () -> TipsDialog {
    override fun invoke(): TipsDialog {
        return TipsDialog.create(activity)
            .content(activity.getString(R.string.easy_map_edit_record_close_tips))
            .twoButton(false)
            .apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            .setSureClickListener {
                activity.stopRecord()
                it.dismiss()
            }
    }
}
