/*
 * Runs a change-password screen with three password fields. The system soft keyboard is turned off
 * for each field, and a shared password_view is rebound to whichever field gains focus. Each
 * field's cursor is pinned to the end of its text. The confirm button checks the inputs locally
 * and only then calls presenter.resetPwd, and the presenter reports back through resetSuccess.
 */
package com.gs.menulibrary.changepassword

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.successToast
import com.gs.menulibrary.R
import com.gs.menulibrary.changepassword.ChangePasswordContract.ChangePasswordPresenter
import com.gs.menulibrary.changepassword.ChangePasswordContract.ChangePasswordView
import kotlinx.android.synthetic.main.menu_activity_changepassword.*

@Presenter(com.gs.menulibrary.changepassword.ChangePasswordPresenter::class)
class ChangePasswordActivity : BaseActivity<ChangePasswordPresenter>(), ChangePasswordView {
    override fun getLayoutID(): Int {
        return R.layout.menu_activity_changepassword
    }

    override fun initView() {
        setTitle(getString(R.string.menu_change_password_title))


        // setShowSoftInputOnFocus needs API 21. On older versions, turning off
        // focusable-in-touch-mode also stops a touch from focusing the field, so the focus
        // listeners below would not fire from a tap.
        if (Build.VERSION.SDK_INT >= 21) {
            original_password.setShowSoftInputOnFocus(false)
            new_password.setShowSoftInputOnFocus(false)
            confirm_password.setShowSoftInputOnFocus(false)
        } else {
            original_password.isFocusableInTouchMode = false
            new_password.isFocusableInTouchMode = false
            confirm_password.isFocusableInTouchMode = false
        }

        original_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Moves the cursor to the end after every edit, so text fed in through
                // password_view always appends. The s!! throws if the callback ever passes null.
                original_password.setSelection(s!!.length)
            }
        })

        // Focus gained is what marks the field as selected and points password_view at it. Focus
        // lost does nothing, so the last focused field stays bound.
        original_password.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectedView(original_password)
                password_view.bindTextView(original_password)
            }
        }

        new_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                new_password.setSelection(s!!.length)
            }
        })
        new_password.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectedView(new_password)
                password_view.bindTextView(new_password)
            }
        }
        confirm_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                confirm_password.setSelection(s!!.length)
            }
        })
        confirm_password.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectedView(confirm_password)
                password_view.bindTextView(confirm_password)
            }
        }

        click(menu_change_password_cancel) {
            finish()
        }

        // Checks run in a fixed order and the first failure shows its toast and returns: any field
        // empty, then new and confirm differ, then length. For example, new "12345" with confirm
        // "12345" passes the match check but is stopped by the length check.
        click(menu_change_password_sure) {
            if (original_password.text.isEmpty() || new_password.text.isEmpty() || confirm_password.text.isEmpty()) {
                infoToast(getString(R.string.menu_change_password_tips1))
                return@click
            }
            val newPwd = new_password.text.toString()
            val confirmPwd = confirm_password.text.toString()
            if (newPwd != confirmPwd) {
                infoToast(getString(R.string.menu_change_password_tips2))
                return@click
            }
            //如果小于六位 就不能进入网络请求
            if(new_password.text.length<6){
                infoToast(getString(R.string.menu_change_password_tips_rules))
                return@click
            }
            presenter.resetPwd(original_password.text.toString(), new_password.text.toString())
        }
        // Called last, after every listener is in place.
        presenter.start()
    }

    // Clears all three fields first, so exactly one field, the passed view, ends up selected.
    fun selectedView(view: View) {
        original_password.isSelected = false
        new_password.isSelected = false
        confirm_password.isSelected = false
        view.isSelected = true
    }


    // Finishes the screen only on success; failures leave the entered text in place.
    override fun resetSuccess() {
        successToast(getString(R.string.menu_change_password_success))
        finish()
    }


}
