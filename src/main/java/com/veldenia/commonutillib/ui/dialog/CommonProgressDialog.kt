/*
 * Shows a progress bar, with an optional percentage label, in a dialog built from
 * dialog_common_progress. Progress and label visibility are kept in observable properties that
 * push each new value to the views. initView copies the stored values onto the views, so values
 * set before the views existed still take effect. Both setters return the dialog so calls can be
 * chained.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.visibleGone
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 显示进度的Dialog
 */
class CommonProgressDialog(context: Context) : CommonTextDialog<CommonProgressDialog>(context) {
    // 进度的百分比(0-100)
    private var progress: Int by object : ObservableProperty<Int>(0) {
        // Returning false for an equal value skips afterChange, so setting the same progress again
        // leaves the views untouched.
        override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            findViewById<ProgressBar>(R.id.pb)?.progress = newValue
            // The label shows the raw value with a percent sign, e.g. 42 becomes "42%".
            findViewById<TextView>(R.id.tv_progress)?.text = "$newValue%"
        }
    }

    private var showProgress: Boolean by object : ObservableProperty<Boolean>(false) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            findViewById<TextView>(R.id.tv_progress)?.visibility = visibleGone(newValue)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_progress
    }

    override fun initView() {
        super.initView()
        // Reapplies the stored flag here because changes made before the layout existed found no
        // view to update.
        findViewById<TextView>(R.id.tv_progress)?.visibility = visibleGone(showProgress)
        setCancelable(cancellable)
        setCanceledOnTouchOutside(cancellable)
        findViewById<ProgressBar>(R.id.pb)?.progress = progress
    }

    /**
     * The default is false, so calling showProgress() with no argument hides the label.
     */
    fun showProgress(isShow: Boolean = false): CommonProgressDialog {
        showProgress = isShow
        return this
    }

    fun setProgress(progress: Int): CommonProgressDialog {
        this.progress = progress
        return this
    }
}
