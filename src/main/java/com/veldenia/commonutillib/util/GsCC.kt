/*
 * Wraps a CC component call so that it is configured through a fluent Builder and run as an RxJava
 * Observable. The Builder collects a context, an action name and a single-entry parameter map.
 * build() creates the CC and returns rx() directly, so the call takes place only when the
 * Observable is subscribed.
 */
package com.veldenia.commonutillib.util

import android.content.Context
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.rx.commit
import io.reactivex.Observable

class GsCC private constructor(  private val cc: CC) {

    fun rx(): Observable<CCResult> {
        // fromCallable defers cc.call() until subscription, and every new subscription runs the
        // call again.
        return Observable.fromCallable { cc.call() }
    }

    fun test() {

        GsCC.get("Sdf").setContext(GsAPP.get()).setData(1,this).setActionName("sdfsadf").build().commit {

        }
    }

    class Builder constructor(private val componentName: String) {

        private var context: Context? = null
        private var data: Map<String, Any>? = null
        private var actionName: String? = null


        fun setContext(context: Context): Builder {
            this.context = context;
            return this
        }

        fun setData(code: Int, data: Any): Builder {
            // The int code becomes a string key, e.g. setData(1, x) gives {"1": x}; calling it
            // again replaces the earlier map.
            this.data = mapOf(code.toString() to data)
            return this
        }
        fun setActionName(actionName: String): Builder {
            this.actionName = actionName;
            return this
        }

        fun build() = GsCC(CC.obtainBuilder(componentName).setContext(context).setActionName(actionName).setParams(data).build()).rx()

    }
    companion object {
        fun get(componentName: String) = Builder(componentName)
    }
}
