/*
 * Creates a user account from a username, a numeric password typed twice and a role picked from a
 * drop-down list. Pressing confirm builds a UserBean from the fields and checks it. A failed check
 * shows a toast and sends nothing. A valid bean goes to Api.addUser, with a loading dialog tied to
 * the dialog's lifetime. The role popup writes selectRole and the submit step reads it. On success
 * the dialog closes and runs the callback stored by setAddSucceedAction.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.successToast
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable

class AddAUserDialog(context: Context) : GsBaseDialog<AddAUserDialog>(context) {
    private var popupWindow: SelectedPopupWindow<Map.Entry<Int, String>>? = null

    /**
     * Keys are the role codes sent in UserBean and values are the labels shown in the popup.
     */
    private val roles = hashMapOf(0 to getString(com.veldenia.gsdatalib.R.string.admin_user), 1 to getString(com.veldenia.gsdatalib.R.string.standard_user))

    /**
     * Starts at 1, so the standard role is preselected and initView shows its label.
     */
    var selectRole: Int = 1

    /**
     * Defaults to a no-op so the dialog still finishes normally when no callback is set.
     */
    private var action: () -> Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_a_user
    }

    override fun initView() {
        val button = findViewById<View>(R.id.btn_dialog_tips_sure)
        click(button) {
            Observable
                .fromCallable {
                    // Fields are read each time the button is pressed; the username is trimmed but
                    // the password is taken as typed.
                    UserBean(
                        false,
                        findViewById<EditText>(R.id.et_password).text.toString(),
                        findViewById<EditText>(R.id.et_user_name).text.trim().toString(),
                        0,
                        this@AddAUserDialog.selectRole
                    )
                }
                .filter {
                    // Only the first failing rule shows its toast. Once both fields are filled,
                    // the result is whether the confirmation field equals the password. A false
                    // result stops the chain before any request.
                    when {
                        it.username.isEmpty() -> {
                            infoToast(getString(R.string.user_name_cannot_empty))
                            false
                        }

                        it.pwd.isNullOrEmpty() -> {
                            infoToast(getString(R.string.input_password))
                            false
                        }

                        else -> {
                            (findViewById<EditText>(R.id.et_password_double_check).text.toString() == it.pwd)
                                .also { match ->
                                    if (!match) {
                                        infoToast(getString(R.string.confirm_password))
                                    }
                                }
                        }
                    }
                }
                .flatMap {
                    rxData(Api.addUser(it))
                }
                .bindOnDestroy()
                .loadingDialog()
                .commit {
                    // Reached only for a bean that passed the filter, so the toast and callback
                    // follow a submitted request.
                    dismiss()
                    successToast(getString(R.string.added_successfully))
                    action()
                }
        }
        // Starts disabled. The watcher below enables it at 6 or more characters in the first
        // password field, so "12345" keeps it off and "123456" turns it on.
        button.isEnabled = false
        click(findViewById<View>(R.id.btn_dialog_tips_cancel)) {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_user_role).text = this.roles[selectRole]
        initPop()
        click(findViewById<RelativeLayout>(R.id.rl_chose_role)) {
            showPop()
        }
        // Drops the whole inserted chunk if any character in it is whitespace, so pasting "ab c"
        // inserts nothing; returning null keeps the input unchanged.
        val inputFilter =
            InputFilter { source, start, end, _, _, _ -> // 遍历输入的字符
                for (i in start until end) {
                    val char = source[i]
                    // 如果输入了空格，则忽略该输入
                    if (char.isWhitespace()) {
                        return@InputFilter ""
                    }
                }
                null // 允许其他字符输入
            }
        // 设置过滤器
        findViewById<EditText>(R.id.et_user_name).filters = arrayOf(inputFilter)

        //设置输入框仅可以输入8位数字
        setPasswordEditRule(findViewById<EditText>(R.id.et_password))

        //输入完至少6位数字才能点击提交按钮
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // With digits-only input capped at 8, lengths 6 to 8 enable the button.
                button.isEnabled = (s?.length ?: 0) >= 6
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        //设置确认密码输入框仅可以输入8位数字
        setPasswordEditRule(findViewById<EditText>(R.id.et_password_double_check))
    }

    /**
     * 设置输入框仅可以输入8位数字
     */
    private fun setPasswordEditRule(editText: EditText) {
        //设置输入框数字格式
        editText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // Set after inputType so the keyboard becomes numeric while the password masking from the
        // line above stays.
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        // With the length filter below, each password field accepts 1 to 8 digits.
        editText.keyListener = DigitsKeyListener.getInstance("0123456789")
        //限制可输入长度为8
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
    }

    private fun showPop() {
        // Tapping the row while the popup is open closes it; otherwise the items and the current
        // selection are reloaded before it is shown.
        popupWindow?.pop?.takeIf {
            if (it.isShowing) {
                it.dismiss()
                return@takeIf false
            }
            return@takeIf true
        }?.let {
            popupWindow?.setItems(this.roles.entries.toList())
            // first throws if selectRole is not a key of roles, but the popup only assigns
            // existing keys.
            popupWindow?.setSelected(this.roles.entries.first { it.key == selectRole })
            popupWindow?.setOnDismissListener {
                findViewById<ImageView>(R.id.iv_drop_down_arrow).rotation = 0F
            }
            // Points the arrow up while open; the dismiss listener sets it back to 0.
            findViewById<ImageView>(R.id.iv_drop_down_arrow).rotation = 180F
            it.isFocusable = true
            it.showAsDropDown(findViewById<RelativeLayout>(R.id.rl_chose_role), 0, 0, Gravity.BOTTOM)
        }
    }

    private fun initPop() {
        popupWindow = object : SelectedPopupWindow<Map.Entry<Int, String>>(context, 0, ViewGroup.LayoutParams.WRAP_CONTENT) {
            override fun getName(item: Map.Entry<Int, String>): String {
                return item.value
            }

            override fun itemSame(selected: Map.Entry<Int, String>?, item: Map.Entry<Int, String>): Boolean {
                // Entries are matched by role code, so the current role is highlighted.
                return selected?.key == item.key
            }
        }.setOnItemClickListener { item, popupWindow ->
            popupWindow.dismiss()
            findViewById<TextView>(R.id.tv_user_role).text = item.value
            // Updates the shown label and the value read at the next submit.
            this@AddAUserDialog.selectRole = item.key
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    fun setAddSucceedAction(action: () -> Unit = {}): AddAUserDialog {
        this.action = action
        return this
    }
}
