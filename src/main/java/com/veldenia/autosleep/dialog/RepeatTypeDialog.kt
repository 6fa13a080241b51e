/*
 * Asks the user whether a task repeats by day of the week or by calendar date. Each choice row
 * passes its RepeatType to the listener from setSureListener and then closes the dialog. Back
 * presses and outside touches are turned off, so choosing a row is the way this code offers to
 * close it.
 */
package com.veldenia.autosleep.dialog

import android.content.Context
import android.widget.LinearLayout
import com.veldenia.autosleep.R
import com.veldenia.commonutillib.http.RepeatType
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click

class RepeatTypeDialog(context : Context) : GsBaseDialog<RepeatTypeDialog>(context){
    override fun getLayoutId(): Int {
        return R.layout.as_dialog_repeat_type
    }
    /**
     * Until setSureListener is called, a choice is dropped, but the dialog still closes.
     */
    private var sureListener : (RepeatType) -> Unit = { }

    fun setSureListener(sureListener: (RepeatType) -> Unit) : RepeatTypeDialog{
        this.sureListener = sureListener
        return this
    }


    override fun initView() {
        super.initView()
        showAnim(null)
        dismissAnim(null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<LinearLayout>(R.id.ll_repeat_week).click {
            sureListener.invoke(RepeatType.WEEK)
            dismiss()
        }

        findViewById<LinearLayout>(R.id.ll_repeat_calendar).click {
            sureListener.invoke(RepeatType.CALENDAR)
            dismiss()
        }
    }
}
