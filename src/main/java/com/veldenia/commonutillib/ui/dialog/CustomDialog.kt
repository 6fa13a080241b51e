/*
 * A dialog built from any layout resource passed in, with zoom-in and zoom-out animations set at
 * construction. Callers set up the inflated view through onViewCreatedListener, which
 * onViewCreated calls.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.flyco.animation.ZoomEnter.ZoomInEnter
import com.flyco.animation.ZoomExit.ZoomOutExit

class CustomDialog(context: Context, @LayoutRes private val layout: Int) :
    GsBaseDialog<CustomDialog>(context) {

    override fun getLayoutId() = layout

    /**
     * This starts as a no-op, so onViewCreated does nothing when no listener was set.
     */
    private var listener: (CustomDialog, View) -> Unit = { _, _ -> }

    companion object {
        /**
         * JvmStatic lets Java callers write CustomDialog.create without going through Companion.
         */
        @JvmStatic
        fun create(context: Context, @LayoutRes layoutId: Int): CustomDialog {
            return CustomDialog(context, layoutId)
        }
    }

    init {
        showAnim(ZoomInEnter())
        dismissAnim(ZoomOutExit())
    }

    /**
     * Replaces any earlier listener, which gets the dialog and its view; returns this for chaining.
     */
    fun onViewCreatedListener(listener: (CustomDialog, View) -> Unit): CustomDialog {
        this.listener = listener
        return this
    }

    override fun onViewCreated(inflate: View) {
        // Only the listener assigned at the time of this call receives the view.
        listener(this, inflate)
    }

}
