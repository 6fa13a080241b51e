/*
 * Creates one draggable app-wide floating window through EasyFloat and shifts it sideways by part
 * of its width once it has been idle. init builds the builder once, and its callbacks wire up
 * touch handling and, after the window is created, an idle timer fed by recountEvent. After 3
 * seconds with no event, the timer calls sideStepView. A touch on the shifted window calls
 * antiSideStepView, which emits a fresh event to restart the countdown. isSideStep and isAnimating
 * are shared by both animations, so only one slide runs at a time; show, hide and dismiss find the
 * window through getTag().
 */
package com.veldenia.commonutillib.ui.view.float_

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckedTextView
import androidx.lifecycle.Lifecycle
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.registerActivityLifecycle
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

abstract class FloatView : IFloatView {

    /**
     * Backing field for getTag/setTag. init stores the tag here and in the builder, so an override
     * of getTag must return the same tag the builder used, or show, hide and dismiss miss the
     * window.
     */
    private var tag: String? = null

    /**
     * Subclasses may override these to keep a fixed tag.
     */
    open fun getTag(): String? = tag

    open fun setTag(tag: String?) {
        this.tag = tag
    }
    /**
     * Set by the first init call only. show() creates the window from it, so show does nothing
     * before init unless a window with that tag already exists.
     */
    var builder: EasyFloat.Builder? = null

    /**
     * True while the window sits shifted by sideStepRatio of its width. While it is true, taps
     * don't open options and the idle timer drops events.
     */
    private var isSideStep = false
    /**
     * Set while either slide animation runs, so a second slide can't start from a mid-animation x
     * and leave the window offset.
     */
    private var isAnimating = false
    /**
     * Compared with the last dot-separated segment of the current activity's short class name in
     * isAllowShow.
     */
    open var filterClassName = hashSetOf("LockScreenActivity", "LoginActivity")
    /**
     * Keeps initFilter from registering its lifecycle callback more than once per instance.
     */
    private var registered = false
    /**
     * Each emission marks activity and restarts the idle countdown. It is serialized because touch
     * callbacks, animation listeners and notifyStatus all emit into it.
     */
    private val recountEvent: Subject<Long> = BehaviorSubject.create<Long>().toSerialized()
    private val windowManager = GsAPP.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private var disposable: Disposable? = null
    /**
     * Fraction of the view width used as the slide offset. For example, a 120 px wide view moves
     * by 60 px.
     */
    private var sideStepRatio = 0.5f

    /**
     * Only the first call does anything. A later call with another tag keeps the first builder and
     * the first tag.
     */
    override fun init(tag: String?): FloatView {
        return apply {
            if (builder == null) {
                AppLog.collect("[userAction] init a new ${tag ?: "empty"} float")
                setTag(tag)
                val context = GsAPP.get()
                ScreenCompat.setCustomXdpi(context)
                builder = EasyFloat.with(context)
                    .setTag(tag) // 设置浮窗的标签，用于区分多个浮窗
                    .setShowPattern(ShowPattern.FOREGROUND) // 设置浮窗显示类型
                    .setGravity(Gravity.END or Gravity.BOTTOM) // 设置浮窗固定坐标
                    .setSidePattern(SidePattern.RESULT_RIGHT)
                    .setMatchParent(false, false)
                    .setDragEnable(true)
                    .setAppFloatAnimator(null)
                    .setFilter(
                        arrayOf(
                            Class.forName("tellezo.separate.MapSeparateActivity"),
                            Class.forName("com.veldenia.gsnav.login.LoginActivity"),
                            Class.forName("com.veldenia.easy.brush.ChangeBrushActivity"),
                            Class.forName("com.veldenia.lockscreen.LockScreenActivity")
                        )
                    )
                    .setLayout(R.layout.float_view) {
                        // The tap opens the subclass's options only when the window is not
                        // shifted. On a shifted window, ACTION_DOWN in touchEvent slides it back
                        // instead.
                        it.click { rootView: View ->
                            if (!isSideStep) showOptions(rootView)
                        }
                    }
                    .registerCallback {
                        // Read once when the callbacks are registered, so later changes in screen
                        // size are not seen here.
                        val screenWidth = ScreenCompat.getScreenSize().x
                        // downX, downY and isCertainSlide are captured by touchEvent and persist
                        // between events, so ACTION_UP compares against the last ACTION_DOWN.
                        var downX = 0f
                        var downY = 0f
                        var isCertainSlide = false
                        // The idle timer starts only on successful creation with a view, but
                        // initFilter runs even when creation fails.
                        createResult { isCreated, msg, view ->
                            if (isCreated && view != null) initSideStepListener(view)
                            initFilter()
                        }
                        show {

                        }
                        hide {

                        }
                        dismiss {
                            // Stops the idle timer so it can't animate a window that has been
                            // dismissed.
                            if (disposable?.isDisposed == false) {
                                disposable?.dispose()
                            }
                        }
                        touchEvent { view, event ->
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    downX = event.rawX
                                    downY = event.rawY
                                    // Touching a shifted window slides it back over 300 ms. Its
                                    // end listener then restarts the countdown.
                                    if (isSideStep) antiSideStepView(view, 300)
                                }
                                MotionEvent.ACTION_UP -> {
                                    // Counts as a deliberate swipe if it moves more than 30 px
                                    // right with under 10 px vertical drift. For example, down at
                                    // (900,500) and up at (950,505) gives 50 > 30 and 5 < 10. With
                                    // a 1080 px screen and a 120 px view, the release must also be
                                    // past x=1020.
                                    isCertainSlide = event.rawX - downX > 30 && Math.abs(event.rawY - downY) < 10
                                    if (isCertainSlide && event.rawX > screenWidth - (view.width / 2)) {
                                        // Deferred with post, so the slide starts after the
                                        // current touch dispatch returns.
                                        view.post {
                                            sideStepView(view)
                                        }
                                    }
                                }
                            }
                            // Every touch event, moves included, resets the 3-second idle
                            // countdown.
                            recountEvent.onNext(System.currentTimeMillis())
                        }
                        drag { _, _ ->
                            // 拖动触发
                        }
                        dragEnd { view ->
                            view.isPressed = false // 抬手触发
                        }
                    }
            }
        }
    }

    private fun initFilter() {
        // Applies only under industry certification outside deploy mode. Each non-BaseActivity, on
        // ON_CREATE, is filtered for the fixed tag "easyModeFloat", not for getTag().
        if (GsCommSDK.IS_INDUSTRY_CERTIFICATION && !registered && !DeployModePostman.isDeployMode()) {
            registered = true
            GsAPP.get().registerActivityLifecycle { activity, event ->
                if (activity !is BaseActivity<*>
                        && event == Lifecycle.Event.ON_CREATE) {
                    EasyFloat.filterActivity(activity, "easyModeFloat")
                }
            }
        }
    }

    private fun initSideStepListener(view: View) {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        // startWith seeds the countdown right at creation. The filter ignores events while the
        // window is shifted. debounce fires only after 3 s with no new event, then slides the
        // view.
        disposable = recountEvent
                .startWith(System.currentTimeMillis())
                .filter { !isSideStep }
                .debounce(3, TimeUnit.SECONDS)
                .commit {
                    sideStepView(view)
                }
        (view.layoutParams as WindowManager.LayoutParams).apply {
            // Lets the window's x place it past the screen bounds, so part of it can sit
            // off-screen.
            flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        }
    }

    private fun sideStepView(view: View) {
        // Skipped when the window is already shifted, when a slide is running, or when the
        // CheckedTextView is checked.
        if (!isSideStep && !isAnimating && !view.findViewById<CheckedTextView>(R.id.tv_float_view).isChecked) {
            (view.layoutParams as WindowManager.LayoutParams).apply {
                // Animates x from its current value to x plus width times ratio. For example, 0 to
                // 60 for a 120 px view, pushing each frame to the WindowManager.
                val animator = ValueAnimator.ofInt(x, x + (view.width * sideStepRatio).toInt()).setDuration(300)
                animator.addUpdateListener {
                    x = it.animatedValue as Int
                    windowManager.updateViewLayout(view, this)
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        isAnimating = true
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        isSideStep = true
                        isAnimating = false
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        // A cancelled slide still marks the window as shifted, and x stays
                        // wherever the animation stopped.
                        isSideStep = true
                        isAnimating = false
                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })
                animator.start()
            }
        }
    }

    /**
     * Reverses sideStepView by subtracting the same offset. The default is 150 ms, and the touch
     * path passes 300.
     */
    private fun antiSideStepView(view: View, animDuration: Long = 150) {
        if (isSideStep && !isAnimating) {
            (view.layoutParams as WindowManager.LayoutParams).apply {
                val animator = ValueAnimator.ofInt(x, x - (view.width * sideStepRatio).toInt()).setDuration(animDuration)
                animator.addUpdateListener {
                    x = it.animatedValue as Int
                    windowManager.updateViewLayout(view, this)
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        isAnimating = true
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        isSideStep = false
                        isAnimating = false
                        // Restarts the idle countdown once the window is fully back. Without this,
                        // the timer would have nothing new to debounce.
                        recountEvent.onNext(System.currentTimeMillis())
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        isSideStep = false
                        isAnimating = false
                        recountEvent.onNext(System.currentTimeMillis())
                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })
                animator.start()
            }
        }
    }

    override fun notifyStatus(isActivated: Boolean) {
        if (!isActivated) {
            // An inactive status counts as activity and restarts the countdown. An active status
            // leaves the timer alone.
            recountEvent.onNext(System.currentTimeMillis())
        }
    }

    override fun isAllowShow(): Boolean {
        // For example, a short class name ".lockscreen.LockScreenActivity" reduces to
        // "LockScreenActivity", which is in the default set, so the window is not shown.
        return !filterClassName.contains(currentActivity().componentName.shortClassName.split(".").last())
    }

    override fun show() {
        if (isAllowShow() && !EasyFloat.appFloatIsShow(getTag())) {
            // The first show builds the window from the builder. Later shows reveal the existing
            // hidden window by tag.
            if (EasyFloat.getAppFloatView(getTag()) == null) builder?.show() else EasyFloat.showAppFloat(getTag())
        }
    }

    override fun hide() {
        EasyFloat.hideAppFloat(getTag())
    }

    override fun dismiss() {
        EasyFloat.dismissAppFloat(getTag())
    }

    /**
     * Called on a tap while the window is not shifted, with the float layout's root view.
     */
    abstract fun showOptions(view: View)

}
