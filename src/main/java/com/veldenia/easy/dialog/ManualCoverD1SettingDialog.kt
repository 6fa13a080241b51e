/*
 * A dialog for editing one robot parameter's value as a number. It pre-fills the field with the
 * current value passed through sub1 and checks the entry on confirm. It then sends a modified copy
 * to the server. The caller's RobotParamList is updated, and the dialog closed, only after the
 * request's commit callback runs.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.widget.Button
import android.widget.EditText
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.sub1
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotParamList

class ManualCoverD1SettingDialog(context: Context, private val robotParamList: RobotParamList) :
    GsBaseDialog<ManualCoverD1SettingDialog>(context) {

    override fun getLayoutId(): Int {
        return R.layout.easy_dialog_manual_cover_d1
    }

    override fun initView() {
        super.initView()
        findViewById<EditText>(R.id.et_input_content).setText(robotParamList.value.toDoubleOrDefault().sub1.toString())
        // Moves the cursor to the end of the pre-filled text.
        findViewById<EditText>(R.id.et_input_content).setSelection(findViewById<EditText>(R.id.et_input_content).length())
        findViewById<Button>(R.id.dialog_cancel).click {
            dismiss()
        }
        findViewById<Button>(R.id.dialog_sure).click {
            val d1 = findViewById<EditText>(R.id.et_input_content).text.toString().toDoubleOrDefault()
            // The accepted range is 0.1 to 10 inclusive. For example, 0.05 or 12 shows the tip
            // toast and leaves the dialog open without a request.
            if (d1 < 0.1 || d1 > 10) {
                infoToast(getString(R.string.easy_str_manual_cover_d1_set_tips))
            } else {
                // The request carries a copy, so robotParamList keeps its old value until the
                // commit callback below writes d1 into it.
                val modifiedParam = robotParamList.copy()
                modifiedParam.limit = robotParamList.limit
                modifiedParam.value = d1.toString()
                commit(loadingDialog(Api.modifyRobotParam(mutableListOf(modifiedParam)).rxData())) {
                    robotParamList.value = d1.toString()
                    dismiss()
                }
            }
        }

    }
}
