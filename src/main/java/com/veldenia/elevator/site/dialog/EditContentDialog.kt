/*
 * A dialog for entering a single name. The caller opens it with `show(onSure)`. On the sure
 * button, the text must be non-empty and must pass the regex. Only then is it handed to the
 * callback and the dialog closed. Invalid text shows a toast and keeps the dialog open. Cancel
 * just closes it.
 */
package com.veldenia.elevator.site.dialog

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.elevator.R
import java.util.regex.Pattern

class EditContentDialog(
    context: Context,
    title: String = getString(R.string.el_site_enter_name)
) :
    GsBaseDialog<EditContentDialog>(context) {
    // Rejects input containing special characters or the word NULL
    private val pattern by lazy {
        // A negative lookahead fails the match if any listed token appears anywhere in the text.
        // For example, "Lobby" matches, while "Lobby#1" and "xNULLx" do not. Matching is
        // case-sensitive, so "null" passes.
        Pattern.compile("^(?!.*(!|@|#|\\\$|%|\\^|&|\\*|！|\\\\t|\\\\b|<|>|\\||NULL|\\?)).*$")
    }
    /**
     * This stays null unless `show(onSure)` sets it, in which case confirming valid text only
     * dismisses.
     */
    private var onSure: ((content: String) -> Unit)? = null
    var title = title
    override fun getLayoutId(): Int {
        return R.layout.el_dialog_new_site
    }

    override fun initView() {
        super.initView()
        findViewById<Button>(R.id.btn_dialog_cancel).click {
            dismiss()
        }
        findViewById<Button>(R.id.btn_dialog_sure).click {
            val etSiteName = findViewById<EditText>(R.id.et_site_name)
            val newSiteName = etSiteName.text.toString()
            // Emptiness is checked first, so blank input gets the enter-name toast rather than the
            // illegal-character one.
            if (newSiteName.isEmpty()) {
                infoToast(getString(R.string.el_site_enter_name))
                return@click
            }
            if (!pattern.matcher(newSiteName).matches()) {
                infoToast(getString(R.string.el_tips_floor_label_contains_illegal_char))
                return@click
            }
            // The callback is reached only after both checks pass.
            onSure?.invoke(newSiteName)
            dismiss()
        }
        // `title` is read here, so a change made after `initView` has run does not reach
        // `tv_title`.
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun show(onSure: (content: String) -> Unit) {
        // The callback is stored before `super.show()`, so it is in place before any button can be
        // pressed.
        this.onSure = onSure
        super.show()
    }
}
