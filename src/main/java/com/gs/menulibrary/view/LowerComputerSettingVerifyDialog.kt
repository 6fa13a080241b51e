/*
 * Shows a password prompt that opens LowerComputerActivity only after the server accepts the
 * password. Cancel simply dismisses the dialog. Confirm rejects an empty password with a toast,
 * reads the stored user from the MMKV key "userInfo", and sends that username with the typed
 * password to Api.verifyUser behind a loading dialog. On success it starts the activity and
 * dismisses the dialog; on error it stays open and reveals the tvTips2 hint.
 */
package com.gs.menulibrary.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager

import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toBean
import com.veldenia.gsdatalib.http.Api
import com.gs.menulibrary.R
import com.gs.menulibrary.lowercomputer.LowerComputerActivity

class LowerComputerSettingVerifyDialog constructor(context: Context) : GsBaseDialog<LowerComputerSettingVerifyDialog>(context) {
    override fun getLayoutId() = R.layout.menu_layout_dialog_lower_computer_verify

    override fun initView() {
        super.initView()
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).click {
            dismiss()
        }
        findViewById<GsButton>(R.id.btn_dialog_tips_sure).click {
            val etPassWord = findViewById<EditText>(R.id.etPassWord)
            val password = etPassWord.text.toString()
            // An empty password stops here, so no request is sent.
            if (password.isEmpty()) {
                getString(R.string.menu_change_password_tips3).infoToast()
                return@click
            }
            // When no "userInfo" string is stored, usr is null and the request uses the username
            // "admin".
            val usr = GsMMKV.mmkv.getString("userInfo", null)?.toBean(UserBean::class.java)
            Api.verifyUser(UserBean(pwd = password, username = usr?.username ?: "admin")).rxData().loadingDialog().commitWithError({
                context.startActivity(Intent(context, LowerComputerActivity::class.java))
                dismiss()
            }, {
                // The delayed transition is started before the visibility change so the layout
                // animates the hint in; it must come first to capture the starting state.
                TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.root))
                findViewById<TextView>(R.id.tvTips2).visibility = View.VISIBLE
            })
        }
    }
}
