/*
 * Shows the first map-check dialog and reports the user's choice only through the two supplied
 * callbacks. Tapping the skip text swaps this dialog for a confirmation dialog whose confirm still
 * runs checkAction and whose cancel button, relabelled to the skip string, runs abandonAction.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.widget.TextView

import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R

/**
 * First step of the map check: confirm runs the check, skip asks again before abandoning it.
 */
class AIOMapCheckStepOneDialog(
    context: Context,
    private val checkAction: () -> Unit,
    private val abandonAction: () -> Unit
) : CommonDialog<AIOMapCheckStepOneDialog>(context) {

    override fun getLayoutId() = R.layout.easy_dialog_aio_map_check_step_one


    override fun initView() {
        super.initView()
        // Only the label changes here; the cancel button keeps the base dialog's own handling.
        btnCancelContent(R.string.easy_map_edit_map_check_back)
        onConfirmButtonClicked {
            checkAction()
            this.dismiss()
        }
        findViewById<TextView>(R.id.tvSkip).click {
            CommonTextTipsDialog(mContext)
                .content(R.string.easy_map_edit_map_check_tips6)
                .onConfirmButtonClicked {
                    checkAction()
                    this.dismiss()
                }
                .onCancelButtonClicked {
                    abandonAction()
                    this.dismiss()
                }
                .btnCancelContent(R.string.skip)
                .show()
            // Dismissing right after showing the tips dialog leaves the tips dialog as the only
            // place to choose.
            this.dismiss()
        }
    }

}
