/*
 * Keeps one floating view per tag for the whole app. Builder collects sizes as screen fractions, a
 * position, a move type and an activity filter, and build() inflates the layout and stores the new
 * FloatWindow in the companion map. The window listens to the application's activity lifecycle, so
 * each resumed activity goes through showIn, which checks the dismissed flag and the filter before
 * attaching or revealing the view. With SLIDE, a touch listener drags the view by translation and,
 * on release, animates it against the left or right edge of its parent.
 */
package com.veldenia.commonutillib.ui.view.floatview

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.annotation.LayoutRes
import com.veldenia.commonutillib.ui.view.floatview.base.BaseFloatView
import com.veldenia.commonutillib.ui.view.floatview.enums.MoveType
import com.veldenia.commonutillib.ui.view.floatview.enums.ScreenType
import com.veldenia.commonutillib.ui.view.floatview.impl.ViewStateListener
import com.veldenia.commonutillib.ui.view.floatview.view.FloatView
import com.veldenia.commonutillib.util.currentActivity

/**
 * A view floating over every screen of the app, kept by tag: built once by [Builder.build], then
 * shown and dismissed through [get]. A dismissed window stays hidden, also on the next screens,
 * until changeDismissStatus(false) and show().
 */
class FloatWindow private constructor(private val builder: Builder) : Application.ActivityLifecycleCallbacks {

    /**
     * Not null here: build() inflates mView just before it calls the private constructor.
     */
    val view: View = builder.mView!!
    private val floatView: BaseFloatView = FloatView(builder.context)
    private var dismissed = false

    init {
        val metrics = builder.context.resources.displayMetrics
        floatView.setView(view)
        // Sizes are screen fractions: width 0.3 on a 1080-pixel-wide screen gives 324 pixels, and
        // the 0 defaults give a zero size.
        floatView.setSize((metrics.widthPixels * builder.width).toInt(), (metrics.heightPixels * builder.height).toInt())
        // Top-start gravity makes both offsets count from the top-left corner.
        floatView.setGravity(Gravity.TOP or Gravity.START, builder.x.pixels(metrics), builder.y.pixels(metrics))
        if (builder.moveType == MoveType.SLIDE) view.setOnTouchListener(SlideListener())
        (builder.context as Application).registerActivityLifecycleCallbacks(this)
    }

    fun show() = showIn(currentActivity())

    private fun showIn(activity: Activity?) {
        if (dismissed || activity == null || !builder.showsIn(activity)) return
        // The first show attaches the view through floatView.init; once it has a parent, later
        // shows only make it visible again.
        if (view.parent == null) floatView.init() else view.visibility = View.VISIBLE
        builder.viewStateListener?.onShow()
    }

    fun dismiss() {
        dismissed = true
        floatView.dismiss()
    }

    fun changeDismissStatus(dismissed: Boolean) {
        this.dismissed = dismissed
    }

    /**
     * The float view has just been put, hidden, on the resumed screen.
     */
    override fun onActivityResumed(activity: Activity) = showIn(activity)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Drags the view, then slides it to the nearer side of the screen.
     */
    private inner class SlideListener : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.animate().cancel()
                MotionEvent.ACTION_MOVE -> {
                    // Moves by the distance since the previous event; lastX and lastY are reset
                    // after every event, ACTION_DOWN included, so the first move measures from the
                    // touch-down point.
                    v.translationX += event.rawX - lastX
                    v.translationY += event.rawY - lastY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Without a View parent there is no width to snap against, so the touch is
                    // consumed and nothing slides.
                    val parentWidth = (v.parent as? View)?.width ?: return true
                    val left = v.left + v.translationX
                    // Compares centres: parent 1080, left 100, translation 300 and width 200 give
                    // a centre of 500, less than 540, so the view goes left.
                    val toLeft = left + v.width / 2 < parentWidth / 2
                    // Translation is relative to v.left: with left 100 and width 200, the target
                    // -100 puts the view at x 0, and 1080 - 200 - 100 = 780 puts its right edge at
                    // 1080.
                    v.animate().translationX(if (toLeft) -v.left.toFloat() else (parentWidth - v.width - v.left).toFloat())
                        .setDuration(builder.slideDuration).setInterpolator(builder.slideInterpolator).start()
                }
            }
            lastX = event.rawX
            lastY = event.rawY
            return true
        }
    }

    /**
     * A fraction of one side of the screen.
     */
    class Position(val screenType: ScreenType, val fraction: Float) {
        /**
         * WIDTH 0.5 on a 1080 by 1920 display gives 540, HEIGHT 0.5 gives 960; the product is
         * truncated toward zero.
         */
        fun pixels(metrics: DisplayMetrics) =
            ((if (screenType == ScreenType.WIDTH) metrics.widthPixels else metrics.heightPixels) * fraction).toInt()
    }

    class Builder internal constructor(context: Context) {
        /**
         * Only the application context is kept, so no screen is held; the cast to Application in
         * init depends on this.
         */
        internal val context: Context = context.applicationContext
        @LayoutRes
        private var layoutId = 0
        var mView: View? = null
        internal var width = 0f
        internal var height = 0f
        internal var x = Position(ScreenType.WIDTH, 0f)
        internal var y = Position(ScreenType.HEIGHT, 0f)
        internal var moveType = MoveType.FIXED
        /**
         * Unless setMoveStyle is called, the slide runs with duration 0.
         */
        internal var slideDuration = 0L
        internal var slideInterpolator: TimeInterpolator? = null
        private var filterShow = false
        private var filterActivities = emptyList<String>()
        /**
         * Builders without setTag share this empty tag, so only the first of them gets a window.
         */
        private var tag = ""
        internal var viewStateListener: ViewStateListener? = null

        fun setView(@LayoutRes layoutId: Int) = apply { this.layoutId = layoutId }

        /** The width as a fraction of the screen's. */
        fun setWidth(width: Float) = apply { this.width = width }

        /** The height as a fraction of the screen's. */
        fun setHeight(height: Float) = apply { this.height = height }

        fun setX(screenType: ScreenType, fraction: Float) = apply { x = Position(screenType, fraction) }

        fun setY(screenType: ScreenType, fraction: Float) = apply { y = Position(screenType, fraction) }

        fun setMoveType(moveType: MoveType) = apply { this.moveType = moveType }

        /** How the view slides to a side after a drag. */
        fun setMoveStyle(duration: Long, interpolator: TimeInterpolator) = apply {
            slideDuration = duration
            slideInterpolator = interpolator
        }

        /**
         * show true: the window shows only on these activities (class names); false: on all but
         * these.
         */
        fun setFilter(show: Boolean, vararg activities: String) = apply {
            filterShow = show
            filterActivities = activities.toList()
        }

        fun setTag(tag: String) = apply { this.tag = tag }

        /**
         * Windows are made inside the app only (false): over its screens, never over other apps.
         */
        @Suppress("UNUSED_PARAMETER")
        fun setDesktopShow(desktopShow: Boolean) = this

        fun setViewStateListener(listener: ViewStateListener) = apply { viewStateListener = listener }

        /**
         * Membership in the list must equal filterShow: with the defaults, false and an empty
         * list, every activity matches; true with one name matches only that activity.
         */
        internal fun showsIn(activity: Activity) = (activity.javaClass.name in filterActivities) == filterShow

        fun build() {
            // A tag already in the map keeps its first window; this builder's settings are dropped
            // and nothing is inflated.
            if (windows.containsKey(tag)) return
            mView = LayoutInflater.from(context).inflate(layoutId, null)
            windows[tag] = FloatWindow(this)
        }
    }

    companion object {
        /**
         * One window per tag for the whole process; get() returns null for a tag not yet built.
         */
        private val windows = mutableMapOf<String, FloatWindow>()

        @JvmStatic
        fun with(context: Context) = Builder(context)

        @JvmStatic
        fun get(tag: String): FloatWindow? = windows[tag]
    }
}
