/*
 * Presenter contract that merges event hooks, lifecycle and dialog scopes and click handling,
 * giving no-op defaults to everything but start().
 */
package com.veldenia.commonutillib.base.mvp

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.ui.dialog.LoadingDialogScope

interface BasePresenter : Contract, LifecycleOwnerScope, LoadingDialogScope, View.OnClickListener {

    fun start()

    fun deployEvent(data: Any) {

    }

    /**
     * A retry just reruns start().
     */
    fun retry() {
        start()
    }

    fun start(data: Any) {

    }
    override fun onClick(view: View) {


    }
    /**
     * Throws NotImplementedError unless overridden.
     */
    fun initAdapter(): RecyclerView.Adapter<*> {
        TODO("请重写！")
    }


}
