/*
 * Lets the user choose which days of the week something repeats on and reports the choice as a
 * list of day numbers. The current choice lives in repeatList, which starts as all seven days to
 * match the first label. Tapping the label opens a popup of four presets: the first three set
 * repeatList and the label directly, and the fourth opens WeekDialog, whose listener stores the
 * picked days and formats the label with getWeekStr. The confirm button hands repeatList to the
 * listener from setSureListener and closes the dialog.
 */
package com.veldenia.autosleep.dialog

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veldenia.autosleep.R
import com.veldenia.autosleep.getWeekStr
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2pxInt

class RepeatDialog(context : Context) : GsBaseDialog<RepeatDialog>(context){
    override fun getLayoutId(): Int {
        return R.layout.as_dialog_repeat
    }
    /**
     * Days are numbered 1 to 7, where 1 to 5 are weekdays and 6 and 7 are the weekend. The default
     * of every day matches the label set in initView from repeatData[0].
     */
    private var repeatList = mutableListOf(1,2,3,4,5,6,7)
    private var sureListener : (List<Int>) -> Unit = { }

    fun setSureListener(sureListener: (List<Int>) -> Unit) : RepeatDialog{
        this.sureListener = sureListener
        return this
    }

    /**
     * The order of these entries must match the indices handled in the when block of the popup
     * click listener. Reordering them would pair labels with the wrong day lists.
     */
    val repeatData : List<String> by lazy{
        mutableListOf(
                getString(R.string.as_job_every),
                getString(R.string.as_job_1_5),
                getString(R.string.timming_delay_task_week_weekend),
                getString(R.string.as_job_customize)
        )
    }


    private val adapter by lazy { ArrayAdapter<String>(context, R.layout.as_dialog_auto_sleep_setting_pop_text,repeatData) }

    /**
     * The popup is built once, and its anchor and click listener are set again on every tap of the
     * label.
     */
    val listPop by lazy {
        ListPopupWindow(context).apply {
            width = pt2pxInt(540f)
            setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.white))
            setAdapter(adapter)
        }
    }

    val weekDialog by lazy{
        WeekDialog(context).setSureListener {
            // The picked days replace the current selection as a new mutable list.
            repeatList = it.toMutableList()
            findViewById<TextView>(R.id.as_repeat_tv).text = getWeekStr(it.toMutableList())
        }
    }
    override fun initView() {
        super.initView()
        showAnim(null)
        dismissAnim(null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<Button>(R.id.as_dialog_repeat_cancel_btn).click {
            dismiss()
        }

        findViewById<Button>(R.id.as_dialog_repeat_sure_btn).click {
            // This passes the live repeatList reference, which later popup choices in this dialog
            // replace rather than change.
            sureListener.invoke(repeatList)
            dismiss()
        }
        findViewById<TextView>(R.id.as_repeat_tv).text = repeatData[0]
        findViewById<TextView>(R.id.as_repeat_tv).click {
            listPop.anchorView = findViewById<TextView>(R.id.as_repeat_tv)
            listPop.setOnItemClickListener { _, _, i, _ ->
                if (i >= repeatData.size) {
                    return@setOnItemClickListener
                }

                // 0: every day, 1: weekdays, 2: weekend, 3: custom days picked in the week dialog
                when(i){
                    0-> {
                        repeatList = mutableListOf(1,2,3,4,5,6,7)
                        findViewById<TextView>(R.id.as_repeat_tv).text = repeatData[i]
                    }
                    1-> {
                        repeatList = mutableListOf(1,2,3,4,5)
                        findViewById<TextView>(R.id.as_repeat_tv).text = repeatData[i]
                    }
                    2-> {
                        repeatList = mutableListOf(6,7)
                        findViewById<TextView>(R.id.as_repeat_tv).text = repeatData[i]
                    }
                    3-> {
                        // Here repeatList and the label change only when WeekDialog's own sure
                        // listener runs.
                        weekDialog.show()
                    }
                }
                listPop.dismiss()
            }
            listPop.show()
        }
    }

}
