/*
 * Scales each activity's pt unit so that a design width in pt spans the real screen width. It does
 * this by rewriting displayMetrics.xdpi. init must run first: it stores the application, the
 * default display and the design size, then registers lifecycle callbacks. On each activity
 * creation, setCustomXdpi picks the design width for the current orientation, reads the display
 * size into the shared screenSize point and may adjust it, then writes xdpi. Every later pt
 * conversion uses that xdpi, while dp conversions use density and stay unchanged.
 */
package com.veldenia.commonutillib.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager
import com.veldenia.commonutillib.base.GsAPP

object ScreenCompat {

    private lateinit var app: Application
    private lateinit var display: Display
    /**
     * One shared point, overwritten on every setCustomXdpi call; getScreenSize hands out copies of
     * it.
     */
    private val screenSize: Point = Point()
    private var designWidth: Int = 0
    private var designHight: Int = 0
    private var designOrientation = Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    var isInitialized = false
        private set

    @JvmStatic
    fun init(application: Application, designWidth: Int, designHight: Int, adjustScreenSize: Boolean = true) {
        // A second init call is ignored, along with its arguments.
        if (isInitialized) return
        isInitialized = true
        app = application
        this.display = (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        this.designWidth = designWidth
        this.designHight = designHight
        // Orientation is inferred from the design size, e.g. 1280x720 gives landscape.
        designOrientation = if (designWidth > designHight) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
        ScreenCompat.adjustScreenSize = adjustScreenSize
        register()
    }

    /**
     * 是否用导航栏高度补正屏幕尺寸
     */
    private var adjustScreenSize = true

    /**
     * 导航栏高度。
     */
    private var navigationBarHeight = 0

    /**
     * 由Activity实现，提供自定义设计尺寸。
     */
    interface Custom {
        val designWidth: Int
        val designHeight: Int
    }

    /**
     * 由Activity实现，表示不调整xdpi。
     */
    interface Forbid

    /**
     * 注册监听所有activity的生命周期，设置自定义xdpi。
     */
    private fun register() {
        // The navigation bar height is read once, at registration.
        navigationBarHeight = getNavigationBarHeight()
        app.registerActivityLifecycleCallbacks(object : GsAPP.SimpleActivityLifecycleCallbacks() {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is Forbid) return
                if (activity is Custom) {
                    // Orientation is compared against the global design orientation: a match uses
                    // the activity's designWidth, otherwise its designHeight.
                    val pair = activity.designWidth.let { if (activity.resources.configuration.orientation == designOrientation) it else activity.designHeight } // 取用横屏/竖屏
                    setCustomXdpi(activity, pair)
                } else
                    setCustomXdpi(activity)
            }

        })

    }

    /**
     * 按当前屏幕方向取设计宽度并设置xdpi
     */
    @JvmStatic
    fun setCustomXdpi(context: Context) {
        val pair = designWidth.let { if (context.resources.configuration.orientation == designOrientation) it else designHight } // 取用横屏/竖屏
        setCustomXdpi(context, pair)
    }

    /**
     * 按设计宽度设置xdpi，屏幕比例大于设计比例时屏幕宽度以设计宽度为上限。
     */
    @JvmStatic
    fun setCustomXdpi(context: Context, designWidth: Int) {
        display.getSize(screenSize)
        if (adjustScreenSize)
            adjustScreenSize()
        // The ratio uses the global designHight even for Custom widths. Example with design
        // 1280x720: a 2400x1080 screen (2.22 > 1.78) gets width 1280, so xdpi=72 and 1pt=1px.
        if (screenSize.x > designWidth && screenSize.x / screenSize.y.toFloat() > designWidth / designHight.toFloat())
            screenSize.x = designWidth

        // A pt is 1/72 inch, so designWidth pt equals the screen width. Example: 1920/1280*72=108,
        // so 1280pt becomes 1280*108/72=1920px.
        val xdpi = screenSize.x / designWidth.toFloat() * 72
        val appContext = context.applicationContext
        // Both objects are set so lookups through either the application or this context see the
        // same xdpi.
        appContext.resources.displayMetrics.xdpi = xdpi
        context.resources.displayMetrics.xdpi = xdpi
    }

    /**
     * 屏幕宽高不是10的倍数时，加上导航栏高度
     */
    @JvmStatic
    private fun adjustScreenSize() {
        // Example: a width of 1794 with a 126px bar becomes 1920, while an exact multiple such as
        // 1080 is left alone.
        if (screenSize.x % 10 != 0) {
            screenSize.x += navigationBarHeight
        }
        if (screenSize.y % 10 != 0) {
            screenSize.y += navigationBarHeight
        }
    }

    /**
     * 恢复原本的xdpi。
     */
    @JvmStatic
    fun restoreXdpi(context: Context) {
        // Resets only this context's xdpi, not the application's.
        context.resources.displayMetrics.xdpi = Resources.getSystem().displayMetrics.xdpi
    }

    @JvmStatic
    @JvmOverloads
    fun dp2px(value: Float, context: Context = app): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
    }

    @JvmStatic
    @JvmOverloads
    fun pt2px(pt: Float, context: Context = app): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, pt, context.resources.displayMetrics)
    }

    @JvmStatic
    fun getStatusBarHeight(): Int {
        // Returns 0 when the platform defines no such dimension.
        val identifier = app.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (identifier > 0) app.resources.getDimensionPixelSize(identifier) else 0
    }

    @JvmStatic
    fun getNavigationBarHeight(): Int {
        val identifier = app.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (identifier > 0) app.resources.getDimensionPixelSize(identifier) else 0
    }

    /**
     * Holds the size from the last setCustomXdpi call, possibly adjusted and clamped, and is (0,0)
     * before the first call.
     */
    fun getScreenSize(): Point {
        return Point(screenSize)
    }

}
