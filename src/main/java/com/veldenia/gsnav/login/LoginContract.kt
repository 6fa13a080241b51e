package com.veldenia.gsnav.login

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.UserBean

/**
 * Pairs the login screen with its presenter, which loads the users and logs one in.
 */
interface LoginContract {

    interface LoginView : BaseView {
        fun updateView(userList: List<UserBean>)
        fun showLockDialog()
        fun dismissLockDialog()
        fun updateLockDialog(minutesLeft: Long)
        fun showLoginOnlyOnceDialog()
        fun clearEditText()
        fun updateAgreementStatus(check: Boolean, privacySwitcher: Boolean)
    }

    interface LoginPresenter : BasePresenter {
        var startFromQT: Boolean
        fun login(userName: String, passWord: String)
        fun verify(userName: String, passWord: String)
        fun isUserAgreedRecord(username: String)
    }
}
