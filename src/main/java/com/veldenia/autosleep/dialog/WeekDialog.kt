/*
 * Lets the user pick weekdays from check boxes in the layout and hands the chosen values to the
 * sure listener. Confirming walks the view tree to collect the tags of all checked boxes. An empty
 * choice shows a tip toast and keeps the dialog open, while cancel just dismisses it.
 */
package com.veldenia.autosleep.dialog

import android.content.Context
import android.view.ViewGroup
import com.veldenia.autosleep.R
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.CheckBox
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import kotlinx.android.synthetic.main.as_dialog_auto_sleep_list_week.*

class WeekDialog(context: Context) : GsBaseDialog<WeekDialog>(context) {

    private var sureListener: (List<Int>) -> Unit = {}

    private var tagArray = mutableListOf<Int>()

    override fun getLayoutId(): Int {
        return R.layout.as_dialog_auto_sleep_list_week
    }

    fun setSureListener(sureListener: (List<Int>) -> Unit): WeekDialog {
        this.sureListener = sureListener
        return this
    }


    override fun initView() {
        timming_dialog_auto_sleep_week_cancel_btn.click {
            dismiss()
        }

        timming_dialog_auto_sleep_week_sure_btn.click {
            // getCheckList runs twice here. Each call clears and refills tagArray, so both calls
            // see the same current checks.
            if (getCheckList().isNotEmpty()) {
                sureListener(getCheckList())
                dismiss()
            } else {
                getString(R.string.timming_week_dialog_tips).infoToast()
            }
        }
    }


    // Duplicates are dropped while first-seen order is kept, e.g. tags 2, 5, 2 give [2, 5].
    private fun getCheckList(): List<Int> {
        tagArray.clear()
        getCheckTag(createView as ViewGroup)
        return tagArray.toSet().toList()
    }

    private fun getCheckTag(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            if (group.getChildAt(i) is ViewGroup) {
                getCheckTag(group.getChildAt(i) as ViewGroup)
            } else if (group.getChildAt(i) is CheckBox) {
                val checkBox = group.getChildAt(i) as CheckBox
                if (checkBox.isChecked) {
                    // Each checked box's tag must be a String holding an integer, otherwise the
                    // cast or toInt throws.
                    tagArray.add((group.getChildAt(i).tag as String).toInt())
                }
            }
        }
    }


}
