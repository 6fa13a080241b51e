/*
 * Shows a dialog with a tip message and a "current/total" counter: initView fills both from the
 * constructor values, and updateProgress later rewrites only the counter.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.R

/**
 * 描述 测试跑图inflate更新dialog
 *
 */
class UpdatePathDialog(
    context: Context,
    private val current: Long = 0L,
    private val total: Long = 0L,
    private val msgId: Int = R.string.test_run_path_plan,
) : GsBaseDialog<UpdatePathDialog>(context) {

	override fun getLayoutId(): Int = R.layout.easy_dialog_test_run_check_path

	override fun initView() {
		super.initView()
		findViewById<TextView>(R.id.tv_tip).text = getString(msgId)
		// With current 3 and total 10 the counter reads "3/10"; the defaults give "0/0".
		findViewById<TextView>(R.id.tv_test_run_path).text = "$current/$total"
    }

    /**
     * The arguments are shown but not stored, so the constructor's current and total stay
     * unchanged.
     */
    fun updateProgress(current: Long, total: Long){
        findViewById<TextView>(R.id.tv_test_run_path).text = "$current/$total"
    }


}
