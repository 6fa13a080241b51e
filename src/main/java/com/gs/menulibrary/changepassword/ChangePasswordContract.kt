/*
 * Defines the MVP contract for the change-password screen: a Retrofit service, the view callback
 * the presenter calls on success, and the presenter entry point the activity calls after its own
 * validation.
 */
package com.gs.menulibrary.changepassword

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET

interface ChangePasswordContract {


    interface ChangePasswordService {


        /**
         * Fetches the current user as an untyped JsonObject inside GsResponseBean.
         */
        @GET("/gs-robot/data/current_user")
        fun currentUser(): Observable<GsResponseBean<JsonObject>>

    }


    interface ChangePasswordView : BaseView {
        fun resetSuccess()
    }

    interface ChangePasswordPresenter : BasePresenter {
        /**
         * The activity calls this only with non-empty values, a new password of at least six
         * characters, and a matching confirmation.
         */
        fun resetPwd(originalPassword: String, newPwd:String)
    }


}
