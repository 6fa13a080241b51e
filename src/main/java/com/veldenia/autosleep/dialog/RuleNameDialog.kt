/*
 * Lets the user enter or edit a rule name. The caller presets the text and both callbacks through
 * the chained setters, then initView fills the field and wires the buttons. OK passes the trimmed
 * input to the sure listener, cancel calls the cancel listener, and both then dismiss the dialog.
 */
package com.veldenia.autosleep.dialog

import android.content.Context
import com.veldenia.autosleep.R
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import kotlinx.android.synthetic.main.as_dialog_rule_name.*

class RuleNameDialog(context: Context) : GsBaseDialog<RuleNameDialog>(context) {

    private var ruleName = ""
    private var onSureListener: (String) -> Unit = {}

    private var onCancelListener: () -> Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.as_dialog_rule_name
    }

    override fun initView() {
        super.initView()

        // The OK button is enabled only while the field holds some text.
        commit(et_rule_name.rxTextChanges()) {
            as_btn_rule_name_ok.isEnabled = it.isNotEmpty()
        }
        et_rule_name.setText(ruleName)

        as_btn_rule_name_ok.click {
            // Leading and trailing spaces are dropped, e.g. " Night " is passed on as "Night".
            onSureListener(et_rule_name.text.trim().toString())
            dismiss()
        }

        as_btn_rule_name_cancel.click {
            onCancelListener()
            dismiss()
        }
    }


    // ruleName is read only in initView, so this must be called before the view is built to show
    // up in the field.
    fun setRuleName(ruleName: String): RuleNameDialog {
        this.ruleName = ruleName
        return this
    }


    fun setOnSureListener(listener: (String) -> Unit): RuleNameDialog {
        onSureListener = listener
        return this
    }

    fun setOnCancelListener(listener: () -> Unit): RuleNameDialog {
        onCancelListener = listener
        return this
    }

}
