/*
 * A base for confirm/cancel dialogs whose fluent setters return the concrete subtype T, so calls
 * can be chained. Button texts, visibility flags and click handlers are kept in fields. When a
 * field changes and its view can already be found, the change is pushed straight to that view.
 * initView copies the stored values onto the views once the layout exists, so setters take effect
 * whether they are called before or after the view is built. overlay() changes the window type so
 * the dialog can sit above other apps.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.click
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 常用的base Dialog——可以适当扩充
 * @see [GsBaseDialog]
 */
abstract class CommonDialog<T : GsBaseDialog<T>>(
    context: Context
) : GsBaseDialog<T>(context) {

    /**
     * The JVM getter is renamed so it does not clash with the explicit getCancellable() below,
     * which would otherwise compile to the same signature.
     */
    @get:JvmName("cancellable")
    protected var cancellable: Boolean = false

    protected fun getCancellable() = cancellable

    /**
     * The click lambdas read confirmListener and cancelListener when the click happens, so a
     * handler set after initView still replaces the default.
     */
    override fun initView() {
        super.initView()
        findViewById<GsButton>(R.id.btn_dialog_tips_sure).click {
            confirmListener(this as T, this as T)
        }
        findViewById<GsButton>(R.id.btn_dialog_tips_sure).text = btnConfirmContent
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).click { cancelListener(this as T, this as T) }
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).text = btnCancelContent
        findViewById<GsButton>(R.id.btn_dialog_tips_cancel).visibility =
            if (singleButton) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_dialog_btn_container).visibility =
            if (!showButton) View.GONE else View.VISIBLE
    }

    /**
     * By default, confirm dismisses the dialog and cancel calls cancel(). The receiver and the
     * argument are both this dialog, so inside a handler `this` and `it` are the same object.
     */
    private var confirmListener: T.(dialog: T) -> Unit = { it.dismiss() }

    private var cancelListener: T.(dialog: T) -> Unit = { it.cancel() }

    // 仅在值变化时更新按钮容器的可见性
    private var showButton: Boolean by object : ObservableProperty<Boolean>(true) {
        // Returning false vetoes the assignment, so an equal value leaves the field untouched and
        // skips afterChange.
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // The safe call skips the update when the container cannot be found; initView applies
            // the stored value later.
            findViewById<LinearLayout>(R.id.ll_dialog_btn_container)?.apply { this.visibility = if (newValue) View.VISIBLE else View.GONE }
        }
    }

    // 仅在值变化时更新取消键的可见性
    private var singleButton: Boolean by object : ObservableProperty<Boolean>(false) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            findViewById<GsButton>(R.id.btn_dialog_tips_cancel)?.apply { this.visibility = if (newValue) View.GONE else View.VISIBLE }
        }
    }

    /**
     * apply returns this, which is cast unchecked to T; if T is not the real subclass, a
     * ClassCastException is thrown where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    /** 设置仅保留确认键，不显示取消键 */
    fun singleButton(singleButton: Boolean) = apply { this.singleButton = singleButton } as T

    @Suppress("UNCHECKED_CAST")
    /** commonButton container visibility
     * @param showButton
     */
    fun showButton(showButton: Boolean) = apply { this.showButton = showButton } as T

    @Suppress("UNCHECKED_CAST")
    /**
     * 设置是否可以取消
     * @param cancellable 是否可以取消
     */
    fun cancellable(cancellable: Boolean) = apply { this.cancellable = cancellable } as T


    /**
     * The default text is read from resources during construction.
     */
    private var btnConfirmContent: String by object : ObservableProperty<String>(context.getString(R.string.common_util_confirm)) {
        override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            findViewById<GsButton>(R.id.btn_dialog_tips_sure)?.apply { this.text = newValue }
        }
    }

    @Suppress("UNCHECKED_CAST")
    /**
     * 设置确认按钮的文字
     */
    fun btnConfirmContent(@StringRes strId: Int) = btnConfirmContent(context.getString(strId))

    @Suppress("UNCHECKED_CAST")
    /**
     * 设置确认按钮的文字
     */
    fun btnConfirmContent(btnConfirmContent: CharSequence) = apply { this.btnConfirmContent = btnConfirmContent.toString() } as T


    private var btnCancelContent: String by object : ObservableProperty<String>(context.getString(R.string.common_util_cancel)) {
        override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            findViewById<GsButton>(R.id.btn_dialog_tips_cancel)?.apply { this.text = newValue }
        }
    }

    @Suppress("UNCHECKED_CAST")
    /**
     * 设置取消按钮的文字
     */
    fun btnCancelContent(@StringRes strId: Int) = btnCancelContent(context.getString(strId))

    @Suppress("UNCHECKED_CAST")
    /**
     * 设置取消按钮的文字
     */
    fun btnCancelContent(btnCancelContent: CharSequence) =
        apply { this.btnCancelContent = btnCancelContent.toString() } as T

    @Suppress("UNCHECKED_CAST")
    /** 确认后的回调 */
    fun onConfirmButtonClicked(confirmListener: T.(dialog: T) -> Unit) =
        apply { this.confirmListener = confirmListener } as T

    @Suppress("UNCHECKED_CAST")
    /** 取消按钮的回调 */
    fun onCancelButtonClicked(cancelListener: T.(dialog: T) -> Unit) =
        apply { this.cancelListener = cancelListener } as T

    @Suppress("UNCHECKED_CAST")
    /** 设置展示到最上层 */
    fun overlay(): T {
        // API 26 and above use TYPE_APPLICATION_OVERLAY, older APIs use TYPE_PHONE. Both usually
        // need the overlay-drawing permission. If window is null, nothing changes but the dialog
        // is still returned.
        window?.setType (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE)
        return this as T
    }

}
