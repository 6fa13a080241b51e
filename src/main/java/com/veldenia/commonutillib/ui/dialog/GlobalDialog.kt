/*
 * Keeps one factory-built dialog shown across activity changes. Setting the inner dialog registers
 * lifecycle callbacks and clearing it unregisters them. On resume, a showing dialog whose view
 * context differs from the resumed activity is quietly dismissed and rebuilt.
 */
package com.veldenia.commonutillib.ui.dialog

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Bundle

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.util.AppManager

class GlobalDialog(private val block: () -> GsBaseDialog<*>) : GsBaseDialog<GlobalDialog>(AppManager.get().getMainActivity()), Application.ActivityLifecycleCallbacks, DialogInterface.OnDismissListener {

    var dialog: GsBaseDialog<*>? = null
        set(value) {
            field = value
            if (value == null) {
                GsAPP.get().unregisterActivityLifecycleCallbacks(this)
            } else {
                GsAPP.get().registerActivityLifecycleCallbacks(this)
            }
        }

    override fun getLayoutId(): Int {
        TODO("Not yet implemented")
    }

    override fun show() {
        if (dialog == null) {
            dialog = block().apply {
                // The wrapper takes over the inner dialog's dismiss listener before replacing it
                // with itself, so onDismiss can still forward to it.
                this@GlobalDialog.setOnDismissListener(this.onDismissListener)
                this.setOnDismissListener(this@GlobalDialog)
            }
        }
        dialog?.show()
    }

    override fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private fun dismissSelf() {
        // The listener is removed first so this wrapper's onDismiss is not reached while tearing
        // down for a rebuild.
        dialog?.setOnDismissListener(null)
        dialog?.superDismiss()
        dialog = null
    }

    override fun onDismiss(dialog: DialogInterface?) {
        onDismissListener?.onDismiss(dialog)
        this.dialog = null
    }

    override fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    override fun onActivityResumed(activity: Activity?) {
        if (isShowing) {
            val context = dialog?.createView?.context
            if (context != activity) {
                // show() finds dialog null here and calls block again.
                dismissSelf()
                show()
            }
        }
    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityStopped(activity: Activity?) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }
}
