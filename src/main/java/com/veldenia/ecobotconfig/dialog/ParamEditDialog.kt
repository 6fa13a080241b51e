/*
 * Shows an input dialog for editing one robot parameter and passes the entered text to a callback.
 * Callers chain initValue and setOnSureClickListener. initValue stores the parameter and derives
 * numeric bounds from its limit. initView later reads these for the title, hint and input type. On
 * confirm, the text is trimmed, and each comma-separated value is clamped when bounds exist. The
 * result is logged and passed to the listener before the dialog closes.
 */
package com.veldenia.ecobotconfig.dialog

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.i
import com.veldenia.ecobotconfig.inputType
import com.veldenia.ecobotconfiguration.R
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.google.android.material.textfield.TextInputLayout
import java.math.BigDecimal

class ParamEditDialog(context: Context) : GsBaseDialog<TimeSettingDialog>(context) {

    private var value: RobotParamList? = null
    /**
     * Set only by initBounds when the parameter has a limit; null means the entered text is passed
     * on without clamping.
     */
    private var bounds: Bounds? = null

    override fun getLayoutId() = R.layout.ec_dialog_input_layout

    override fun initView() {
        super.initView()
        setCanceledOnTouchOutside(false)
        initTitle()
        findViewById<TextInputLayout>(R.id.dialog_input_content).hint = value?.value

        findViewById<Button>(R.id.dialog_cancel).click {
            dismiss()
        }

        findViewById<Button>(R.id.dialog_sure).apply {
            // Stays disabled until the watcher below sees non-empty text, so whitespace-only input
            // still enables it and yields an empty string after trimming.
            isEnabled = false
            click {
                val str = this@ParamEditDialog.findViewById<EditText>(R.id.et_input_content).text.toString().trim().getValidity()
                str.i()
                listener(str)
                dismiss()
            }
        }

        findViewById<EditText>(R.id.et_input_content).apply {
            inputType = value?.let { it.inputType() } ?: InputType.TYPE_CLASS_TEXT
        }

        findViewById<EditText>(R.id.et_input_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.dialog_sure).isEnabled = s?.isNotEmpty() == true
            }

        })
    }

    /**
     * Defaults to a no-op, so confirming without setOnSureClickListener just closes the dialog.
     */
    private var listener: (value: String) -> Unit = {}

    /**
     * Must run before initView, since the title, hint and input type read value and bounds there.
     */
    fun initValue(param: RobotParamList): ParamEditDialog {
        this.value = param
        initBounds()
        return this
    }

    fun setOnSureClickListener(listener: (value: String) -> Unit): ParamEditDialog {
        this.listener = listener
        return this
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.tv_dialog_input_title).text = if (bounds!=null) "${R.string.ec_dialog_input.getString()} ${bounds?.lowerBound} -- ${bounds?.upperBound}" ?: R.string.ec_dialog_input.getString() else R.string.ec_dialog_input.getString()
    }

    private fun initBounds() {
        value?.let {
            it.limit?.let { limit ->
                bounds = Bounds(lowerBound = limit.lower_bound, upperBound = limit.upper_bound)
            }
        }
    }

    // Clamps each comma-separated value to the bounds, if any are set.
    private fun String.getValidity(): String {
        return if (this@ParamEditDialog.bounds != null) {
            // Blank pieces are dropped and the rest rejoined without spaces, e.g. bounds 0 and 10
            // turn "12, -3,5" into "10,0,5".
            this.split(",").filter { it.isNotBlank() }.map { getValidData(it.trim(), this@ParamEditDialog.bounds!!) }.fold("") { acc, i -> if (acc == "") "$i" else "$acc,$i" }
        } else {
            this
        }
    }

    private fun getValidData(data: String, bounds: Bounds): String {
        // BigDecimal throws NumberFormatException for a non-numeric piece; comparison ignores
        // scale, so "5.00" against an upper bound of "5" is kept as "5.00".
        val bdN = BigDecimal(data)
        var str = bdN.toPlainString()
        val bdMin = BigDecimal(bounds.lowerBound)
        val bdMax = BigDecimal(bounds.upperBound)
        if (bdN < bdMin) {
            str = bdMin.toPlainString()
        }
        if (bdN > bdMax) {
            str = bdMax.toPlainString()
        }
        // Strips only one trailing ".0", so "3.0" becomes "3" while "3.00" is unchanged.
        if (str.endsWith(".0")) {
            str = str.substring(0, str.length - 2)
        }
        return str
    }

    class Bounds(var lowerBound: String, var upperBound: String)
}
