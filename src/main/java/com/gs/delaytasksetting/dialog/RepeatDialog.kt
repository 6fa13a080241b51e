/*
 * Lets the user choose a repeat pattern for a delayed task and hands the chosen day numbers to
 * sureListener when the confirm button is pressed. initView shows the current choice in a label
 * and sets repeatList to the first option. Tapping the label opens a ListPopupWindow with four
 * options. The first three replace repeatList and the label text directly. The fourth opens a
 * WeekDialog, whose callback sets both instead.
 */
package com.gs.delaytasksetting.dialog

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2pxInt
import com.gs.delaytasksetting.R
import com.gs.delaytasksetting.getWeekStr

class RepeatDialog(context: Context, private val sureListener: (List<Int>) -> Unit) :
    GsBaseDialog<RepeatDialog>(context) {


    /**
     * Entry order must match the positions handled in the item click switch: 0 stores [0], 1
     * stores 1 to 5, and 2 stores 6 and 7.
     */
    private val repeatData by lazy {
        mutableListOf(
            getString(R.string.timming_delay_task_week_no_loop_no_punctuation),
            getString(R.string.timming_delay_task_week_work_day),
            getString(R.string.timming_delay_task_week_weekend),
            getString(R.string.timming_delay_task_week_customize),
        )
    }

    private val adapter by lazy {
        ArrayAdapter(
            context,
            R.layout.timming_dialog_delay_task_list_setting_pop_text,
            repeatData
        )
    }

    private val listPop by lazy {
        ListPopupWindow(context).apply {
            // The width is given in pt and converted to pixels.
            width = pt2pxInt(540F)
            setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.drawable.common_util_pop_wm_content_bg)
            )
            setAdapter(adapter)
        }
    }

    override fun getLayoutId() = R.layout.timming_dialog_repeat

    override fun initView() {
        super.initView()
        showAnim(null)
        dismissAnim(null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.timming_dialog_repeat_cancel_btn).click {
            dismiss()
        }
        findViewById<Button>(R.id.timming_dialog_repeat_sure_btn).click {
            sureListener(repeatList)
            dismiss()
        }

        findViewById<TextView>(R.id.timming_repeat_tv).text = repeatData[0]
        // Sets the lateinit list before any button can read it, so confirming without a choice
        // sends [0].
        repeatList = mutableListOf(0)

        findViewById<TextView>(R.id.timming_repeat_tv).click {
            //设置PopupWindow相对于点击的View展示的位置
            listPop.anchorView = findViewById<TextView>(R.id.timming_repeat_tv)
            // The listener is set again on each tap of the label, and the latest one replaces the
            // earlier one.
            listPop.setOnItemClickListener { _, _, position, _ ->
                if (position >= repeatData.size) {
                    return@setOnItemClickListener
                }

                when(position) {
                    0 -> {
                        repeatList = mutableListOf(0)
                        findViewById<TextView>(R.id.timming_repeat_tv).text = repeatData[position]
                    }
                    1 -> {
                        repeatList = mutableListOf(1, 2, 3, 4, 5)
                        findViewById<TextView>(R.id.timming_repeat_tv).text = repeatData[position]
                    }
                    2 -> {
                        repeatList = mutableListOf(6, 7)
                        findViewById<TextView>(R.id.timming_repeat_tv).text = repeatData[position]
                    }
                    // Leaves repeatList and the label unchanged, so picking a custom set and then
                    // cancelling the week dialog keeps the earlier choice.
                    3 -> {weekDialog.show()}
                    else -> {}
                }

                listPop.dismiss()
            }
            listPop.show()
        }
    }

    /**
     * Created once and reused, so each later opening shows the same WeekDialog instance.
     */
    private val weekDialog by lazy {
        WeekDialog(context) {
            repeatList = it.toMutableList()
            findViewById<TextView>(R.id.timming_repeat_tv).text = getWeekStr(it.toMutableList())
        }
    }

    /**
     * Read only by the confirm button, after initView has assigned it.
     */
    private lateinit var repeatList: List<Int>
}
