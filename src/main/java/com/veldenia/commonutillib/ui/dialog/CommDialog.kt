/*
 * Builds a styled alert dialog on top of BaseAlertDialog with a title, a title underline,
 * subclass-supplied content, a horizontal divider and a row of three buttons split by vertical
 * dividers. onCreateView assembles that view tree, and setUiBeforShow later applies preset
 * colours, sizes and animations before handing over to the base class. Subclasses supply
 * createContentView and chain the fluent setters, which return T so calls stay on the concrete
 * type. show keeps the screen immersive around showing the window. Every key event, accessibility
 * event and touch-down dispatched to the dialog also posts event 1008 on RxBus.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.StringRes
import com.flyco.animation.SlideEnter.SlideTopEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.utils.CornerUtils
import com.flyco.dialog.widget.internal.BaseAlertDialog
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.pt2px
import kotlin.math.roundToInt

/**
 * 项目中自用的弹框设计
 */
@Deprecated(message = "请使用 GsBaseDialog")
abstract class CommDialog<T : CommDialog<T>> constructor(context: Context) :
    BaseAlertDialog<T>(context) {
    /**
     * Colour of the underline below the title. Its height is in dp and is converted by dp2px in
     * setUiBeforShow.
     */
    private var mTitleLineColor = Color.parseColor("#61AEDC")
    private lateinit var mVLineTitle: View
    private var mTitleLineHeight = 1f
    private lateinit var mVLineHorizontal: View
    private lateinit var mVLineVertical: View
    private lateinit var mVLineVertical2: View
    /**
     * Shared colour for the horizontal divider and both vertical dividers.
     */
    private var mDividerColor = Color.parseColor("#DCDCDC")

    /**
     * Defaults set at construction. The 22f title size is later replaced by
     * titleTextSize(dp2px(12f)) in setUiBeforShow.
     */
    init {
        this.mTitleTextColor = Color.parseColor("#61AEDC")
        this.mTitleTextSize = 22f


        this.mContentTextColor = Color.parseColor("#383838")
        this.mContentTextSize = 17f

        this.mLeftBtnTextColor = Color.parseColor("#8a000000")
        this.mRightBtnTextColor = Color.parseColor("#8a000000")
        this.mMiddleBtnTextColor = Color.parseColor("#8a000000")
    }

    /**主要部分*/
    abstract fun createContentView(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the screen setting is in place before the base dialog
        // creates its views.
        ScreenCompat.setCustomXdpi(context)
        super.onCreate(savedInstanceState)
    }

    /**
     * The order of the addView calls is the on-screen order: title, underline, content, divider,
     * then the button row, which is added last.
     */
    override fun onCreateView(): View {
        mTvTitle.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mLlContainer.addView(mTvTitle)

        mVLineTitle = View(mContext)
        mLlContainer.addView(mVLineTitle)

        val view = createContentView()
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mLlContainer.addView(view)

        mVLineHorizontal = View(mContext)
        mVLineHorizontal.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        )
        mLlContainer.addView(mVLineHorizontal)

        // Each button has zero width and weight 1, so the visible buttons split the row equally
        // while the dividers take 1 px each.
        mTvBtnLeft.layoutParams = LinearLayout.LayoutParams(
            0,
            dp2px(45f),
            1f
        )
        mLlBtns.addView(mTvBtnLeft)

        mVLineVertical = View(mContext)
        mVLineVertical.layoutParams = LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
        mLlBtns.addView(mVLineVertical)

        mTvBtnMiddle.layoutParams = LinearLayout.LayoutParams(
            0,
            dp2px(45f),
            1f
        )
        mLlBtns.addView(mTvBtnMiddle)

        mVLineVertical2 = View(mContext)
        mVLineVertical2.layoutParams = LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
        mLlBtns.addView(mVLineVertical2)

        mTvBtnRight.layoutParams = LinearLayout.LayoutParams(
            0,
            dp2px(45f),
            1f
        )
        mLlBtns.addView(mTvBtnRight)
        mLlContainer.addView(mLlBtns)

        return mLlContainer
    }

    override fun setUiBeforShow() {
        // This overwrites any width scale, button count, button texts, text sizes and animations a
        // caller set. Only mTitle is kept, and it falls back to the tips string when null.
        this.widthScale(0.5f)
            .title(mTitle ?: mContext.getString(R.string.common_util_tips))
            .titleTextSize(dp2px(12f).toFloat())

            .btnNum(2)
            .btnText(mContext.getString(R.string.common_util_cancel), mContext.getString(R.string.common_util_confirm))
            .btnTextSize(dp2px(12f).toFloat(), dp2px(12f).toFloat())
            .dismissAnim(SlideBottomExit())
            .showAnim(SlideTopEnter())

        mTvTitle.minHeight = dp2px(48f)
        mTvTitle.gravity = Gravity.CENTER_HORIZONTAL
        mTvTitle.setPadding(dp2px(15f), dp2px(5f), dp2px(0f), dp2px(5f))
        mTvTitle.visibility = if (this.mIsTitleShow) View.VISIBLE else View.GONE

        mVLineTitle.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp2px(mTitleLineHeight)
        )
        mVLineTitle.setBackgroundColor(mTitleLineColor)
        mVLineTitle.visibility = if (this.mIsTitleShow) View.VISIBLE else View.GONE

        mVLineHorizontal.setBackgroundColor(mDividerColor)

        mVLineVertical.setBackgroundColor(mDividerColor)
        mVLineVertical2.setBackgroundColor(mDividerColor)


        // Hiding the middle button and the divider to its left leaves left button, second divider,
        // right button.
        mTvBtnMiddle.visibility = View.GONE
        mVLineVertical.visibility = View.GONE

        val radius = dp2px(this.mCornerRadius).toFloat()
        mLlContainer.background =
            CornerUtils.cornerDrawable(mBgColor, radius)

        // position: 0 = left, 1 = right, -1 = both
        mTvBtnLeft.background = CornerUtils.btnSelector(
            radius,
            mBgColor,
            mBtnPressColor,
            0
        )
        mTvBtnRight.background = CornerUtils.btnSelector(
            radius,
            mBgColor,
            mBtnPressColor,
            1
        )
        mTvBtnRight.setTextColor(Color.BLACK)
        // The middle button gets a corner radius only when mBtnNum is 1. Since btnNum(2) is set
        // above, it gets 0 here.
        mTvBtnMiddle.background = CornerUtils.btnSelector(
            if (mBtnNum == 1) radius else 0f,
            mBgColor,
            mBtnPressColor,
            -1
        )

        // Called after all the setup above, so the base class works with the fields set here.
        super.setUiBeforShow()
    }


    /**
     * Rounds pt2px and then doubles the result. For example, if pt2px(12f) gave 7.4, this returns
     * 7 × 2 = 14.
     */
    override fun dp2px(dp: Float): Int {
        return pt2px(dp).roundToInt() * 2
    }

    fun title(@StringRes strId: Int): T {
        mTitle = context.getString(strId)
        return this as T
    }

    /**
     * The listener runs with the dialog as receiver, and then the dialog is dismissed, so the
     * listener need not dismiss it itself.
     */
    open fun setCancelClickListener(listener: T.() -> Unit): T {
        this.mOnBtnLeftClickL = OnBtnClickL {
            listener(this as T)
            dismiss()
        }
        return this as T
    }


    override fun show() {
        // This flag is kept through super.show() and cleared only after the immersive flags are
        // applied to the decor view.
        window.setFlags(8, 8)
        super.show()
        val currentContext = this.context
        // The context may be the activity itself or a ContextThemeWrapper around it. Both cases
        // make the activity immersive, and other contexts are skipped.
        if (currentContext is BaseActivity<*>) {
            currentContext.fullScreenImmersive()
        } else if (currentContext is ContextThemeWrapper) {
            val baseContext = currentContext.baseContext
            if (baseContext is BaseActivity<*>) {
                baseContext.fullScreenImmersive()
            }
        }
        val decorView = window.decorView
        fullScreenImmersive(decorView)
        window.clearFlags(8)
    }

    private fun fullScreenImmersive(view: View) {
        // Below KITKAT this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * Only ACTION_DOWN posts, so one touch gesture sends one event. Key events post on every
     * dispatch, both down and up.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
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
}
