/*
 * Sends a password change for the cached user: resetPwd builds the request, posts it to the reset
 * endpoint with a loading dialog, then tells the view on success or shows a toast.
 */
package com.gs.menulibrary.changepassword

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.UserBean
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ResetPwdRequest
import com.gs.menulibrary.R

class ChangePasswordPresenter : PresenterDelegate<ChangePasswordContract.ChangePasswordView>(),
    ChangePasswordContract.ChangePasswordPresenter {
    override fun resetPwd(originalPassword: String, newPwd: String) {
        // If no "userInfo" entry is cached, userinfo is null and a UserBean named admin is used
        // instead.
        var userinfo = GsMMKV.mmkv.getString("userInfo", null)?.toBean(UserBean::class.java)
        if (userinfo == null) {
            userinfo = UserBean(username = "admin")
        }
        val userName = userinfo.username
        // The arguments go in this order: user name, new password, then original password.
        val resetPwdRequest = ResetPwdRequest(userName, newPwd, originalPassword)
        commit(Api.resetUserPwd(resetPwdRequest).rx().loadingDialog(view)) {
            if (it.successed) {
                view.resetSuccess()
            } else {
                getString(R.string.menu_change_password_fail).infoToast()
            }

        }
    }


    override fun start() {

    }

}
