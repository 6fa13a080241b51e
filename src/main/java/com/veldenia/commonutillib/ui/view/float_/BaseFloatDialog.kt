/*
 * An abstract Dialog base for floating windows; each subclass supplies only its layout. onCreate
 * shows the layout in an overlay window type chosen by API level. When the dialog is attached, it
 * watches the current activity's lifecycle and dismisses itself on ON_PAUSE. Touch-down, key and
 * accessibility events each post 1008 to RxBus. showAt places the window above or below an anchor
 * view and mirrors the show and dismiss state into the anchor's checked text and the status
 * listener. The self-type T lets setStatusListener return the concrete subclass so calls can be
 * chained.
 */
package com.veldenia.commonutillib.ui.view.float_

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckedTextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.RxLife
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.currentActivity

abstract class BaseFloatDialog<T : BaseFloatDialog<T>> : Dialog {
    constructor(context: Context) : super(context, R.style.dialogTransparent)

    /**
     * The default does nothing, so the show and dismiss callbacks work even when no listener was
     * set.
     */
    private var floatDialogListener: (dialog: Boolean) -> Unit = {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenCompat.setCustomXdpi(this.context)
        setContentView(getLayoutId())
        // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        val windowType = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                         else WindowManager.LayoutParams.TYPE_PHONE
        window?.setType(windowType)
    }

    open fun initView() {
        // The current activity must implement LifecycleOwner, or the cast throws; the commit block
        // dismisses only on ON_PAUSE and ignores every other event.
        RxLife.with(currentActivity() as LifecycleOwner)
            .lifecycle
            .bindonDestroy(currentActivity() as LifecycleOwner)
            .commit {
                when (it) {
                    Lifecycle.Event.ON_PAUSE -> {
                        dismiss()
                    }
                    else -> {
                    }
                }
            }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN posts, so a gesture posts once rather than on every move.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            RxBus.post(1008, "")
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        RxBus.post(1008, "")
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        RxBus.post(1008, "")
        return super.dispatchPopulateAccessibilityEvent(event)
    }

    @CallSuper
    override fun onAttachedToWindow() {
        // initView runs on every attach, before the superclass handles it.
        initView()
        super.onAttachedToWindow()
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * The unchecked cast holds only if each subclass passes itself as T.
     */
    fun setStatusListener(listener: ((dialog: Boolean) -> Unit)): T = (this as T).apply {
        floatDialogListener = listener
    }
    /**
     * 根据锚点的位置，显示在属于他的上方还是下方
     * @param anchorView View
     */
    open fun showAt(anchorView: View) {
        // Each call replaces the previous listeners; the anchor must contain tv_float_view, or the
        // lookup yields null and setting isChecked throws.
        setOnDismissListener {
            anchorView.findViewById<CheckedTextView>(R.id.tv_float_view).isChecked = false
            floatDialogListener(false);
        }
        setOnShowListener {
            anchorView.findViewById<CheckedTextView>(R.id.tv_float_view).isChecked = true
            floatDialogListener(true);
        }
        // 获取锚点在屏幕上的位置
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        window?.run {
            // 设置显示窗口
            attributes = attributes.apply {
                // Aligns the dialog's left edge with the anchor's left edge.
                x = location[0]
                // Example: with a screen height of 2000, an anchor at y 1200 and height 100 has
                // its centre at 1250, which is past 1000, so bottom gravity gives y = 800 and the
                // dialog's bottom meets the anchor's top; otherwise the dialog sits just below the
                // anchor.
                if (ScreenCompat.getScreenSize().y / 2 < location[1] + anchorView.height / 2) {
                    gravity = Gravity.BOTTOM or Gravity.START
                    y = ScreenCompat.getScreenSize().y - location[1]
                } else {
                    gravity = Gravity.TOP or Gravity.START
                    y = location[1] + anchorView.height
                }
            }
        }
        // The first show also runs onCreate, and the OnShowListener then checks the anchor.
        super.show()
    }
}
