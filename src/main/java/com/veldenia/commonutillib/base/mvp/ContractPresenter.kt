/*
 * Presenter side bound to a view through attachView, offering activity navigation, a lifecycle
 * owner via life(), and lifecycle hooks that default to doing nothing.
 */
package com.veldenia.commonutillib.base.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner

interface ContractPresenter<V : BaseView> {

    fun attachView(view: V, context: Context)


    fun startActivity(intent: Intent)
    fun <T : Activity> startActivity(activity: Class<T>)
    fun finishActivity()

    /**
     * Deprecated in favour of onCreate; its default still does nothing.
     */
    @Deprecated(message = "已经不建议使用,请使用onCreate方法代替", replaceWith = ReplaceWith(expression = "onCreate"))
    fun initPresenterData() {

    }

    fun onCreate() {

    }

    fun onResume() {

    }

    fun onDestroy() {

    }

    fun life(): LifecycleOwner
}
