/*
 * Builds a dialog on top of the library's BaseDialog with its own LifecycleOwner, whose lifecycle
 * runs from RESUMED on window attach to DESTROYED on detach. onCreate inflates the subclass layout
 * into two nested LinearLayouts and sizes them from the display metrics. On attach, the dialog
 * cancels itself when a lifecycle-owning host is destroyed, or paused if that option is set. show
 * and dismiss run inside tryCatch, and show applies immersive system UI flags while the window is
 * briefly unfocusable. Touch, key and accessibility dispatch each post event 1008 on RxBus.
 */
package com.veldenia.commonutillib.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.flyco.animation.BaseAnimatorSet
import com.flyco.animation.ZoomEnter.ZoomInEnter
import com.flyco.animation.ZoomExit.ZoomOutExit
import com.flyco.dialog.widget.base.BaseDialog
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.RxLife
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.ui.dialog.LoadingDialogScope
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.tryCatch

import kotlin.ReplaceWith
import kotlin.math.max
import kotlin.math.min

/*
* <p>设置高度及宽度。
 * <p> 所有物理属性（高度、宽度、底部栏高度）与动态子控件的布局，均需再onViewCreated中修改
 */
abstract class GsBaseDialog<T : GsBaseDialog<T>>(context: Context) : BaseDialog<T>(context), LifecycleOwnerScope, LoadingDialogScope,
    LifecycleOwner {
    /**
     * Returns the base class's mContext, the context the dialog was built with, which is not
     * always an Activity.
     */
    val activity: Context? get() = mContext

    /**
     * Hands out the dialog itself, so Rx chains bound through it end with this dialog's lifecycle
     * rather than the host's.
     */
    fun life(): LifecycleOwner {
        return this
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * layout创建完毕，初始化控件
     */
    open fun initView() {}

    /**
     * @see life
     */
    @Deprecated(message = "已经弃用！", replaceWith = ReplaceWith("initView"))
    override fun setUiBeforShow() {
    }

    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Driven by hand: moved to RESUMED in onAttachedToWindow and through PAUSE, STOP and DESTROY
     * in onDetachedFromWindow.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    @Deprecated("弃用")
    override fun onCreateView(): View {
        return View(context)
    }

    /**
     * Defaults are not cancelable and no cancel on outside touch; both animations go through the
     * final overrides below, so each gets a 200 ms duration.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        //custom some default params
        showAnim(ZoomInEnter())
        dismissAnim(ZoomOutExit())
    }

    /**
     * 绑定宿主生命周期：宿主销毁时取消弹窗，
     * 开启dismissOnActivityPause时宿主暂停也取消弹窗
     */
    @CallSuper
    override fun onAttachedToWindow() {
        // Rx 改变生命周期事件.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // then add costom init on views
        initView()
        // initView runs after the registry is RESUMED, so bindings it makes to life() start
        // against an active lifecycle.
        super.onAttachedToWindow()
        // Host binding needs a LifecycleOwner context; with any other context the dialog is never
        // cancelled by the host's lifecycle.
        if (mContext !is LifecycleOwner) return
        // Activity Fragment
        RxLife.with(mContext as LifecycleOwner).lifecycle.first { it == Lifecycle.Event.ON_DESTROY }
                 .bindToLifecycle(life())
                 .commit { this.cancel() }  //水平自动管理删除
        // 检测到Activity暂停状态，直接了断Cancel掉
        if (dismissOnActivityPause) {
            // dismissOnActivityPause is read only here, so it must be set before the dialog is
            // attached.
            RxLife.with(mContext as LifecycleOwner).lifecycle.first { it == Lifecycle.Event.ON_PAUSE }.bindToLifecycle(life())
                    .commit { this.cancel() } //水平自动管理删除
        }
    }

    @CallSuper
    override fun onDetachedFromWindow() {
        // Events are sent in lifecycle order; the registry needs PAUSE and STOP before DESTROY to
        // step down from RESUMED.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDetachedFromWindow()
    }

    /**
     * The layout is built here instead of in the deprecated onCreateView, and the scale calls
     * store zeros for the base class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //先算好宽高，存好(设置宽高比名义的无效 只是onviewcreated用到，block使用)
        widthScale(0f)
        heightScale(0f)

        //自定义
        ScreenCompat.setCustomXdpi(context)
        //create contentview
        Log.d(mTag, "onCreate")
        mDisplayMetrics = mContext.resources.displayMetrics
        // minWidth is the shorter screen side. For 1080x2340 it is 1080, and 1080 % 10 is 0, so
        // mMaxHeight is 1080. For a side of 1081 and a 126 px navigation bar, mMaxHeight is 1207.
        val minWidth = min(mDisplayMetrics.widthPixels.toFloat(), mDisplayMetrics.heightPixels.toFloat())
        mMaxHeight = if (minWidth % 10 == 0f){
            minWidth
        }else{
            minWidth + ScreenCompat.getNavigationBarHeight()
        }
        //Max Height
        //Container of parent and dialog
        mLlTop = LinearLayout(mContext)
        mLlTop.gravity = gravity
        //LevelOne Container of Dialog Container
        mLlControlHeight = LinearLayout(mContext)
        mLlControlHeight.orientation = LinearLayout.VERTICAL
        mLlControlHeight.gravity = Gravity.CENTER
        // Requires the dialog context to be a ContextThemeWrapper, or the cast throws; the layout
        // is inflated with its base context straight into mLlControlHeight.
        mOnCreateView = View.inflate((context as ContextThemeWrapper).baseContext, getLayoutId(), mLlControlHeight)
        mLlTop.addView(mLlControlHeight)
        // Subclasses adjust sizes and dynamic children here, before setContentView applies the
        // computed size.
        onViewCreated(mOnCreateView)
        // The width works out to widthPixels, since the shorter side never exceeds it; the height
        // is mMaxHeight.
        setContentView(
                mLlTop, ViewGroup.LayoutParams(max(mDisplayMetrics.widthPixels, minWidth.toInt()), mMaxHeight.toInt()))
        // Uses the same divisibility test as mMaxHeight; in that case the window fills the screen
        // in both directions.
        if(minWidth%10!=0f){
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Clicks on the outer container cancel only when mCancel is set; the content view is made
        // clickable below so its own clicks stay inside it.
        mLlTop.setOnClickListener {
            if (mCancel) {
                cancel()
            }
        }
        //摆放子viewgroup 以及控制显示的dialog，需要注意 内容全屏，点击关闭窗口、显示完整padding显示
        mOnCreateView.isClickable = true
    }

    /**
     * Read only in onCreate, so setGravity must come before the dialog is created.
     */
    private var gravity = Gravity.CENTER

    fun setGravity(gravity: Int): T {
        this.gravity = gravity
        // The unchecked cast relies on subclasses passing themselves as T.
        return this as T
    }

    private var dismissOnActivityPause = false
    fun dismissOnActivityPause(flag: Boolean): T {
        dismissOnActivityPause = flag
        return this as T
    }

    /**
     * @param showAnim [BaseAnimatorSet]
     * @return subClass of Dialog
     */
    final override fun showAnim(showAnim: BaseAnimatorSet?): T {
        showAnim?.duration(200)
        return super.showAnim(showAnim)
    }

    /**
     * @param dismissAnim [BaseAnimatorSet]
     * @return subClass of Dialog
     */
    final override fun dismissAnim(dismissAnim: BaseAnimatorSet?): T {
        dismissAnim?.duration(200)
        return super.dismissAnim(dismissAnim)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        // Kept locally so onDismissListener can return it.
        dismissListener = listener
        super.setOnDismissListener(listener)
    }

    val onDismissListener: DialogInterface.OnDismissListener?
        get() = dismissListener

    override fun dismiss() {
        tryCatch {
            safeDismiss()
        }
    }

    /**
     * Returns without dismissing when the host Activity is already destroyed; any other call goes
     * through tryCatch.
     */
    override fun superDismiss() {
        (activity as? Activity)?.let {
            if (it.isDestroyed) {
                return
            }
        }
        tryCatch {
            super.superDismiss()
        }
    }

    /**
     * When mLlControlHeight is null, the base dismiss path is skipped and superDismiss is called
     * directly.
     */
    private fun safeDismiss() {
        //BUG COLLECTION
        //1.  Activity1.oncreate() ->Dialog.show() -> Activity.Destory()
        if (mLlControlHeight==null){
            //this case
            superDismiss()
        }else{
            super.dismiss()
        }
    }

    override fun show() {
        tryCatch {
            safeShow()
        }
    }

    private fun safeShow() {

        // The window is shown unfocusable while the immersive flags go on, and focus is restored
        // by clearing the flag at the end.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        super.show()
        // Finds the host BaseActivity either directly or as the base of a ContextThemeWrapper, and
        // makes it immersive as well.
        when (val context = this.context) {
            is BaseActivity<*> -> {
                context
            }
            is ContextThemeWrapper -> {
                context.baseContext as? BaseActivity<*>
            }
            else -> {
                null
            }
        }?.apply {
            this.fullScreenImmersive()
        }
        val decorView = window.decorView
        fullScreenImmersive(decorView)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    private fun fullScreenImmersive(view: View) {
        // Hides the navigation bar with sticky immersive mode and keeps the layout stable, on
        // KitKat and newer only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            // 需要处理全屏显示全屏点击事件的过程
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touches post only on ACTION_DOWN, while key and accessibility dispatch post on every
        // event.
        if (ev.action == (MotionEvent.ACTION_DOWN)) {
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
