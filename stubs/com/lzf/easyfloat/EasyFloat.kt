// Stand-in for EasyFloat 1.3 (com.github.princekin-f:EasyFloat), which no registry here serves.
// In Kotlin because its callers use its default and named arguments and its callback DSL.
// An app float is a view added to the WindowManager as an overlay window, kept by tag.
package com.lzf.easyfloat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnInvokeView
import kotlin.math.hypot

class EasyFloat {

    class Builder(private val context: Context) {
        internal var tag: String? = null
        internal var gravity = Gravity.TOP or Gravity.START
        internal var offsetX = 0
        internal var offsetY = 0
        internal var showPattern = ShowPattern.FOREGROUND
        internal var sidePattern: SidePattern? = null
        internal var widthMatch = false
        internal var heightMatch = false
        internal var dragEnable = true
        internal var animator: DefaultAnimator? = null
        internal val filter = HashSet<Class<*>>()
        internal var layoutId = 0
        internal var invokeView: OnInvokeView? = null
        internal val callbacks = Callbacks()

        fun setTag(tag: String?) = apply { this.tag = tag }

        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setShowPattern(showPattern: ShowPattern) = apply { this.showPattern = showPattern }

        fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }

        fun setMatchParent(widthMatch: Boolean = false, heightMatch: Boolean = false) = apply {
            this.widthMatch = widthMatch
            this.heightMatch = heightMatch
        }

        fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }

        fun setAnimator(animator: DefaultAnimator?) = apply { this.animator = animator }

        fun setAppFloatAnimator(animator: DefaultAnimator?) = apply { this.animator = animator }

        /** The float hides while an activity of one of these classes is in front. */
        fun setFilter(vararg classes: Class<*>) = apply { filter.addAll(classes) }

        @JvmName("setFilterArray")
        fun setFilter(classes: Array<Class<*>>) = apply { filter.addAll(classes) }

        fun setLayout(layoutId: Int, invokeView: OnInvokeView? = null) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        fun registerCallback(builder: Callbacks.() -> Unit) = apply { callbacks.builder() }

        /** Creates the float window; createResult tells whether that worked. */
        fun show() {
            val key = tag ?: DEFAULT_TAG
            if (floats.containsKey(key)) {
                callbacks.createResult?.invoke(false, "a float tagged $key exists", null)
                return
            }
            watchActivities(context.applicationContext as Application)
            filters.getOrPut(key) { HashSet() }.addAll(filter)
            val window = FloatWindow(this, key, context)
            // Unlike EasyFloat, which checks for the overlay permission and asks for it before
            // adding a system float, this stub adds the window straight away. A refused window
            // shows up only as a failed createResult.
            try {
                window.add()
            } catch (e: RuntimeException) {
                callbacks.createResult?.invoke(false, e.message, null)
                return
            }
            floats[key] = window
            callbacks.createResult?.invoke(true, null, window.root)
            window.update()
        }
    }

    class Callbacks {
        internal var createResult: ((Boolean, String?, View?) -> Unit)? = null
        internal var show: ((View) -> Unit)? = null
        internal var hide: ((View) -> Unit)? = null
        internal var dismiss: (() -> Unit)? = null
        internal var touchEvent: ((View, MotionEvent) -> Unit)? = null
        internal var drag: ((View, MotionEvent) -> Unit)? = null
        internal var dragEnd: ((View) -> Unit)? = null

        fun createResult(action: (Boolean, String?, View?) -> Unit) { createResult = action }
        fun show(action: (View) -> Unit) { show = action }
        fun hide(action: (View) -> Unit) { hide = action }
        fun dismiss(action: () -> Unit) { dismiss = action }
        fun touchEvent(action: (View, MotionEvent) -> Unit) { touchEvent = action }
        fun drag(action: (View, MotionEvent) -> Unit) { drag = action }
        fun dragEnd(action: (View) -> Unit) { dragEnd = action }
    }

    private class FloatWindow(val config: Builder, val key: String, context: Context) {
        val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val root = FloatLayout(context, this)
        var userHidden = false

        fun add() {
            LayoutInflater.from(root.context).inflate(config.layoutId, root, true)
            config.invokeView?.invoke(root)
            val metrics = root.resources.displayMetrics
            root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val gravity = Gravity.getAbsoluteGravity(config.gravity, View.LAYOUT_DIRECTION_LTR)
            val params = WindowManager.LayoutParams(
                if (config.widthMatch) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT,
                if (config.heightMatch) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT,
                if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
            )
            // x and y always count from the top left, worked out here from the gravity.
            params.gravity = Gravity.TOP or Gravity.LEFT
            params.x = config.offsetX + when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.RIGHT -> metrics.widthPixels - root.measuredWidth
                Gravity.CENTER_HORIZONTAL -> (metrics.widthPixels - root.measuredWidth) / 2
                else -> 0
            }
            params.y = config.offsetY + when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.BOTTOM -> metrics.heightPixels - root.measuredHeight
                Gravity.CENTER_VERTICAL -> (metrics.heightPixels - root.measuredHeight) / 2
                else -> 0
            }
            root.visibility = View.GONE
            windowManager.addView(root, params)
        }

        /** Shows the float unless the user hid it, the app is in the background or a filtered activity is in front. */
        fun update() {
            val front = resumedActivity
            // Only FOREGROUND is tested, so CURRENT_ACTIVITY, BACKGROUND and ALL_TIME floats all
            // show whatever the app's state, each as an overlay window. In EasyFloat a
            // CURRENT_ACTIVITY float lives inside its activity, and a BACKGROUND float shows only
            // while the app is in the background.
            val visible = !userHidden && (config.showPattern != ShowPattern.FOREGROUND || inForeground()) &&
                    (front == null || filters[key]?.contains(front.javaClass) != true)
            if ((root.visibility == View.VISIBLE) == visible) return
            root.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                config.animator?.enterAnim(root)?.start()
                config.callbacks.show?.invoke(root)
            } else {
                config.callbacks.hide?.invoke(root)
            }
        }

        fun dismiss() {
            val exit = if (root.visibility == View.VISIBLE) config.animator?.exitAnim(root) else null
            if (exit == null) {
                remove()
            } else {
                exit.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) = remove()
                })
                exit.start()
            }
        }

        private fun remove() {
            windowManager.removeView(root)
            config.callbacks.dismiss?.invoke()
        }

        fun dragEnded() {
            // EasyFloat keeps a float against a screen edge for each of its side patterns. This
            // stub acts only on RESULT_RIGHT and leaves a float with any other pattern where the
            // drag dropped it.
            if (config.sidePattern != SidePattern.RESULT_RIGHT) return
            val params = root.layoutParams as WindowManager.LayoutParams
            ValueAnimator.ofInt(params.x, root.resources.displayMetrics.widthPixels - root.width).apply {
                addUpdateListener {
                    params.x = it.animatedValue as Int
                    if (root.isAttachedToWindow) windowManager.updateViewLayout(root, params)
                }
                duration = 200
            }.start()
        }
    }

    /** The float's root: reports touches and moves the window while it is dragged. */
    private class FloatLayout(context: Context, val window: FloatWindow) : FrameLayout(context) {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var startX = 0
        private var startY = 0
        private var dragging = false

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            val callbacks = window.config.callbacks
            callbacks.touchEvent?.invoke(this, event)
            if (!window.config.dragEnable) return super.dispatchTouchEvent(event)
            val params = layoutParams as WindowManager.LayoutParams
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startX = params.x
                    startY = params.y
                    dragging = false
                    super.dispatchTouchEvent(event)
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    if (!dragging && hypot(dx, dy) > touchSlop) {
                        dragging = true
                        // The children lose the gesture, so no click follows the drag.
                        val cancel = MotionEvent.obtain(event)
                        cancel.action = MotionEvent.ACTION_CANCEL
                        super.dispatchTouchEvent(cancel)
                        cancel.recycle()
                    }
                    if (dragging) {
                        params.x = startX + dx.toInt()
                        params.y = startY + dy.toInt()
                        window.windowManager.updateViewLayout(this, params)
                        callbacks.drag?.invoke(this, event)
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                    dragging = false
                    window.dragEnded()
                    callbacks.dragEnd?.invoke(this)
                    return true
                }
            }
            return super.dispatchTouchEvent(event)
        }
    }

    companion object {
        private const val DEFAULT_TAG = "default"
        private val floats = HashMap<String, FloatWindow>()
        private val filters = HashMap<String, MutableSet<Class<*>>>()
        private var watchedApplication: Application? = null
        // Floats are first shown from the app in front: until an activity starts or stops after the
        // watch began, the app counts as in front.
        private val startedActivities = HashSet<Activity>()
        private var activitySeen = false
        private var resumedActivity: Activity? = null

        private fun inForeground() = !activitySeen || startedActivities.isNotEmpty()

        fun with(context: Context) = Builder(context)

        fun appFloatIsShow(tag: String?) = floats[tag ?: DEFAULT_TAG]?.root?.visibility == View.VISIBLE

        fun getAppFloatView(tag: String?): View? = floats[tag ?: DEFAULT_TAG]?.root

        fun showAppFloat(tag: String?) {
            floats[tag ?: DEFAULT_TAG]?.apply { userHidden = false }?.update()
        }

        fun hideAppFloat(tag: String?) {
            floats[tag ?: DEFAULT_TAG]?.apply { userHidden = true }?.update()
        }

        fun dismissAppFloat(tag: String?) {
            floats.remove(tag ?: DEFAULT_TAG)?.dismiss()
        }

        /** Hides the float tagged tag while activities of this activity's class are in front. */
        fun filterActivity(activity: Activity, tag: String?) {
            val key = tag ?: DEFAULT_TAG
            filters.getOrPut(key) { HashSet() }.add(activity.javaClass)
            floats[key]?.update()
        }

        private fun watchActivities(application: Application) {
            if (watchedApplication === application) return
            watchedApplication = application
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) = changed { startedActivities.add(activity) }
                override fun onActivityResumed(activity: Activity) = changed {
                    startedActivities.add(activity)
                    resumedActivity = activity
                }
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) = changed { startedActivities.remove(activity) }
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) = changed {
                    startedActivities.remove(activity)
                    if (resumedActivity === activity) resumedActivity = null
                }
            })
        }

        private inline fun changed(change: () -> Unit) {
            change()
            activitySeen = true
            floats.values.forEach { it.update() }
        }
    }
}
