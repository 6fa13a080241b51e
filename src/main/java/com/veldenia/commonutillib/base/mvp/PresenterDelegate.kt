/*
 * Base presenter that stores its view and context in attachView, then runs initPresenterData and
 * onCreate. The navigation helpers and life() read those stored fields, so attachView must be
 * called first.
 */
package com.veldenia.commonutillib.base.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner

abstract class PresenterDelegate<V : BaseView> : BasePresenter, ContractPresenter<V> {
    lateinit var context: Context
        protected set
    var TAG = javaClass.simpleName
        protected set
    lateinit var view: V
        protected set

    /**
     * Both fields are set before the hooks run, so the hooks can use them.
     */
    override fun attachView(view: V, context: Context) {
        this.view = view
        this.context = context
        initPresenterData()
        onCreate()
    }

    override fun startActivity(intent: Intent) {
        context.startActivity(intent)
    }

    override fun <T : Activity> startActivity(activity: Class<T>) {
        context.startActivity(Intent(context, activity))
    }

    override fun finishActivity() {
        (context as Activity).finish()
    }

    override fun life(): LifecycleOwner {
        return view as LifecycleOwner
    }
}
