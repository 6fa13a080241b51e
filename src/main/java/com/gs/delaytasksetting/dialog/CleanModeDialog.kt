/*
 * Shows a dialog where the user picks a clean mode from the available work modes in a popup list,
 * then hands the chosen model to a callback on confirm. The adapter feeds display names to a
 * lazily built ListPopupWindow anchored on the mode text view. Picking an item updates selectModel
 * and the shown text, and confirm passes selectModel to mListener before dismissing.
 */
package com.gs.delaytasksetting.dialog

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.gsservicesdkgenerate.SubTaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.gs.delaytasksetting.R

class CleanModeDialog(context: Context,var selectModel: TaskCleanModel?, val cleanModeList:SubTaskCleanModel, val mListener: (TaskCleanModel) -> Unit)
    : CommonDialog<CleanModeDialog>(context){
    private val adapter:ArrayAdapter<String> by lazy {
        val layoutId = R.layout.timming_dialog_delay_task_list_setting_pop_text
        // A null mode list gives an empty popup, and adapter positions follow the same order as
        // availableWorkModes.
        val list = cleanModeList.availableWorkModes?.map { it.showName }?: ArrayList()
        ArrayAdapter<String>(context,layoutId,list)
    }
    internal val mListPop : ListPopupWindow by lazy {
        val mList = ListPopupWindow(context)
        mList.width = pt2pxInt(630f)
        mList.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.common_util_pop_wm_content_bg))
        mList.setAdapter(adapter)
        mList
    }
    override fun getLayoutId(): Int {
        return R.layout.timming_dialog_clean
    }

    override fun initView() {
        super.initView()
        // Fall back to the first available mode when the given selection is not in the list
        findViewById<SVGTextView>(R.id.timming_clean_mode_tv)
            .text = if (cleanModeList.availableWorkModes
                ?.firstOrNull{it.id == selectModel?.id && selectModel!=null && it.type ==selectModel!!.type} == null){
            // With a null or empty mode list, selectModel becomes null, so confirm later does
            // nothing.
            selectModel = cleanModeList.availableWorkModes?.firstOrNull()
            selectModel?.showName
        } else {
            selectModel?.showName
        }
        findViewById<SVGTextView>(R.id.timming_clean_mode_tv).click {
            if (mListPop.isShowing) {
                mListPop.dismiss()
            } else {
                mListPop.anchorView = findViewById<SVGTextView>(R.id.timming_clean_mode_tv)
                // The position indexes availableWorkModes directly, which works only because the
                // adapter was built from that list in the same order.
                mListPop.setOnItemClickListener { parent, view, position, id ->
                    selectModel = cleanModeList.availableWorkModes?.get(position);
                    findViewById<SVGTextView>(R.id.timming_clean_mode_tv)
                        .text = cleanModeList.availableWorkModes?.get(position)?.showName
                    mListPop.dismiss()
                }
                mListPop.show()
            }
        }
        onConfirmButtonClicked {
            // With no selection, confirm leaves the dialog open and skips the listener.
            if (selectModel == null) return@onConfirmButtonClicked
            mListener(selectModel!!)
            dismiss()
        }
    }

}
