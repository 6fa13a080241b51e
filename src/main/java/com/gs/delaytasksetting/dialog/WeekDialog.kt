/*
 * Lets the user tick days in a week dialog and, on confirm, passes the integer tags of the checked
 * boxes to sureListener and closes. If no box is checked, it shows a tip toast and stays open. The
 * checked set is rebuilt on each read of checkList by walking the whole inflated view tree.
 */
package com.gs.delaytasksetting.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.Button

import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.CheckBox
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.gs.delaytasksetting.R

class WeekDialog(context: Context, var sureListener: (IntArray) -> Unit) : GsBaseDialog<WeekDialog>(context) {

    override fun getLayoutId(): Int {
        return R.layout.timming_dialog_delay_task_list_week
    }

    /**
     * Scratch list filled by getCheckTag and cleared on every read of checkList, so an earlier
     * read leaves nothing behind.
     */
    private val tagArray = mutableListOf<Int>()

    override fun initView() {

        findViewById<Button>(R.id.timming_dialog_delay_task_list_week_cancel_btn).click {
            dismiss()
        }

        findViewById<Button>(R.id.timming_dialog_delay_task_list_week_sure_btn).click {
            if (checkList.isNotEmpty()){
                sureListener.invoke(checkList)
                dismiss()
            }else {
                //请至少选择一天
                getString(R.string.timming_week_dialog_tips).infoToast()
            }
        }

    }

    /**
     * Example: boxes tagged "1" and "5" checked give [1, 5]. Duplicate tags collapse to one entry,
     * and the order follows the depth-first walk.
     */
    private val checkList: IntArray
        get() {
            tagArray.clear()
            getCheckTag(createView as ViewGroup)
            return tagArray.toSet().toIntArray()
        }

    /**
     * Depth-first: a ViewGroup is searched before the CheckBox test, and each checked box's tag
     * must be a String holding an integer, or the cast or toInt throws.
     */
    private fun getCheckTag(group: ViewGroup){
        for (i in 0 until group.childCount){
            if (group.getChildAt(i) is ViewGroup){
                getCheckTag(group.getChildAt(i) as ViewGroup)
            }else if (group.getChildAt(i) is CheckBox){
              if ((group.getChildAt(i) as CheckBox).isChecked){
                tagArray.add((group.getChildAt(i).tag as String).toInt())
              }
            }
        }
    }

}
