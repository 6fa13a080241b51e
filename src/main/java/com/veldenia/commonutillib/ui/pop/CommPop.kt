/*
 * Wraps a bubble popup whose content is a vertical LinearLayout created in onCreateBubbleView,
 * with sizes converted through pt2px instead of plain dp. Calls are chained: onViewCreated must
 * come before contentViewId, which inflates and calls the listener at once, and anchorView reads
 * mGravity, so gravity should be set first.
 */
package com.veldenia.commonutillib.ui.pop

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.annotation.LayoutRes

import com.flyco.dialog.utils.StatusBarUtils
import com.flyco.dialog.widget.popup.base.BaseBubblePopup
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.pt2px

import kotlin.math.roundToInt

/**
 * 对BaseBubblePopup的封装 ，
 * <p>
 * 封装内容：主要是使用pt为单位来表示尺寸，内部用px实现，
 * <p>
 * 解决特殊手机（比如PPI设置过大的手机）上Pop显示不正常的问题
 */

class CommPop(context: Context) : BaseBubblePopup<CommPop>(context) {

    companion object {
        @JvmStatic
        fun create(context: Context) = CommPop(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the adjusted density is already in place while the base
        // class sets up the popup.
        ScreenCompat.setCustomXdpi(context)
        super.onCreate(savedInstanceState)
    }

    protected lateinit var container: LinearLayout
    private var listener: ((View) -> Unit) = {}

    override fun onCreateBubbleView(): View {
        container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        return container
    }


    fun contentView(contentView: View): CommPop {
        // Keeps the view's own layout params, or falls back to match_parent width (-1) and
        // wrap_content height (-2).
        container.addView(contentView, contentView.layoutParams
                ?: LinearLayout.LayoutParams(-1, -2))
        return this
    }

    fun contentViewId(@LayoutRes layoutId: Int): CommPop {
        // Because container is passed as the root, the layout is attached to it and View.inflate
        // returns container itself, so the listener receives the container and not the inflated
        // child.
        listener.invoke(View.inflate(context, layoutId, container))
        return this
    }

    fun onViewCreated(listener: (View) -> Unit): CommPop {
        this.listener = listener
        return this
    }

    override fun anchorView(anchorView: View?): CommPop {
        if (anchorView != null) {
            mAnchorView = anchorView
            val location = IntArray(2)
            mAnchorView.getLocationOnScreen(location)
            // x is the anchor's horizontal centre; a TOP bubble gets y just above the anchor, less
            // the status bar height and one converted unit, and any other gravity gets the
            // anchor's vertical centre. A null anchor keeps the previous position.
            mX = location[0] + mAnchorView.width / 2

            if (mGravity == Gravity.TOP) {
                mY = location[1] - StatusBarUtils.getHeight(mContext) - dp2px(1f)
            } else {
                mY = location[1] + mAnchorView.height / 2
            }
        }
        return this
    }

    override fun dp2px(dp: Float): Int {
        // The rounded pt value is doubled, so the result is always even: a conversion of 2.6
        // rounds to 3 and yields 6.
        return pt2px(dp).roundToInt() * 2
    }

    override fun dismiss() {
        if (mLlControlHeight == null) {
            superDismiss()
        } else {
            super.dismiss()
        }
    }

    override fun show() {
        // The window stays unfocusable while it appears and the immersive flags are applied, and
        // becomes focusable again at the end so it can take input.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        super.show()

        if (context is BaseActivity<*>) {
            (context as BaseActivity<*>).fullScreenImmersive()
        } else if (context is ContextThemeWrapper) {
            // Only one level of wrapping is removed to find the hosting activity.
            val c = (context as ContextThemeWrapper).baseContext
            if (c is BaseActivity<*>) {
                c.fullScreenImmersive()
            }
        }
        val view = window.decorView
        fullScreenImmersive(view)

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    private fun fullScreenImmersive(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            view.systemUiVisibility = uiOptions
        }
    }
}
