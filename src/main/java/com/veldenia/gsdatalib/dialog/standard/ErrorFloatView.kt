/*
 * Keeps one error banner attached to whichever activity is in the foreground by registering itself
 * as an application-wide activity lifecycle callback. It re-adds the banner to the resumed
 * activity's content frame and detaches it on pause or stop. The view is inflated once in the
 * constructor and positioned by setLayoutParm as fractions of the screen size. setData fills it,
 * and updateShow alone sets its visibility from the isShow flag and the current activity's simple
 * name.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.R

@SuppressLint("StaticFieldLeak")
class ErrorFloatView(
    context: Context,
    manualClose: (ErrorFloatView) -> Unit
) : GsAPP.SimpleActivityLifecycleCallbacks() {
    /**
     * Cast to Application here and in unRegisterLifeCall, so an activity context makes the
     * constructor throw ClassCastException.
     */
    private val mContext: Context = context
    /**
     * One params object is reused for every attach, so changes made by setLayoutParm take effect
     * when addView next assigns it.
     */
    private var mLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    var mView: View

    private var floatDetailView: View
    private var floatCloseView: View
    private var floatViewTitle: TextView
    private var floatRootView: View
    private var floatIconView: View

    var showListener: () -> Unit
    /**
     * Holds the wanted visibility across activity switches; each addView replays it through
     * updateShow.
     */
    private var isShow = false
    /**
     * Activity simple names in which the banner stays hidden even when isShow is true.
     */
    private val filterClassStr = mutableListOf("HealthManagerActivity")


    init {
        (mContext as Application).registerActivityLifecycleCallbacks(this)
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mView = inflater.inflate(R.layout.dl_error_view, null)
        floatDetailView = mView.findViewById(R.id.dl_jump_detail)
        floatCloseView = mView.findViewById(R.id.dl_close)

        floatCloseView.setOnClickListener {
            updateShow(false)
            manualClose(this)
        }
        floatDetailView.setOnClickListener {
            manualClose(this)
            // On the lock screen the tap only posts a sticky bus event and leaves isShow
            // unchanged.
            if (AppManager.get().getCurrentActivity().javaClass.simpleName != "LockScreenActivity") {
                CC.obtainBuilder("HealthMonitoring")
                    .setContext(GsAPP.get())
                    .setActionName("HealthMangerActivity")
                    .build()
                    .call()
                updateShow(false)
            } else {
                RxBus.postStick("REQUEST_CHANGE_AUTO_MODE", "")
            }
        }
        floatViewTitle = mView.findViewById(R.id.dl_error_title)
        floatRootView = mView.findViewById(R.id.dl_error_root_view)
        floatIconView = mView.findViewById(R.id.dl_error_icon)

        // Must run before addView, because addView copies mLayoutParams onto the view.
        setLayoutParm()
        // showListener is assigned only after this; it works because isShow is still false, so
        // updateShow does not call it yet.
        addView()
        // The detail entry is hidden on the lock and login screens
        showListener = {
            val simpleName = AppManager.get().getCurrentActivity().javaClass.simpleName
            floatDetailView.visibility =
                (if (simpleName != "LockScreenActivity" && simpleName != "LoginActivity"
                ) View.VISIBLE else View.INVISIBLE)
        }
    }

    fun setLayoutParm(
        xOffset: Float = 0.1f,
        yOffset: Float = 0.8f,
        width: Float = 0.8f,
        height: Float = 0.14f,
        gravity: Int = Gravity.START or Gravity.TOP
    ): ErrorFloatView {
        mLayoutParams.gravity = gravity
        // With a 1080x1920 screen and the defaults: leftMargin 108, topMargin 1536, width 864,
        // height 268 (268.8 truncated).
        mLayoutParams.leftMargin = (xOffset * ScreenCompat.getScreenSize().x).toInt()
        mLayoutParams.topMargin = (yOffset * ScreenCompat.getScreenSize().y).toInt()
        mLayoutParams.width = (width * ScreenCompat.getScreenSize().x).toInt()
        mLayoutParams.height = (height * ScreenCompat.getScreenSize().y).toInt()
        return this
    }

    /**
     * The view must already be detached by the pause or stop callbacks, since a view that has a
     * parent cannot join another frame. If content is null nothing is attached, but visibility is
     * still updated.
     */
    private fun addView(activity: Activity = currentActivity()): ErrorFloatView {
        val content = activity.window?.decorView?.findViewById<FrameLayout>(android.R.id.content)
        mView.layoutParams = mLayoutParams
        content?.addView(mView)
        updateShow()
        Debug.e("addView", "$isShow>>>>>>>>")
        return this
    }

    /**
     * Takes resource ids: a string for the title and drawables for the root and icon backgrounds.
     * It always turns the banner on.
     */
    fun setData(tips: Int, bg: Int, icon: Int) {
        floatViewTitle.text = getString(tips)
        floatRootView.setBackgroundResource(bg)
        floatIconView.setBackgroundResource(icon)
        updateShow(true)
        Debug.e("setData", "$isShow>>>>>>>>")
    }


    /**
     * With no argument the stored flag is reapplied, which only refreshes visibility for the
     * current activity.
     */
    fun updateShow(show: Boolean = isShow) {
        isShow = show
        // With isShow true and HealthManagerActivity in front, the view is GONE but isShow stays
        // true, so it shows again when another activity resumes.
        if (isShow && filterClassStr.none { it == currentActivity().javaClass.simpleName }) {
            showListener()
            mView.visibility = View.VISIBLE
        } else {
            mView.visibility = View.GONE
        }
    }

    override fun onActivityResumed(activity: Activity) {
        addView(activity)
        Debug.e("onActivityResumed", "$isShow>>>>>>>>")
        super.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        val content =
            activity.window?.decorView?.findViewById<FrameLayout>(android.R.id.content)
        // The identity check lets only the frame that holds the view remove it, so a late pause
        // does not detach it from the next activity.
        if (content != null && mView.parent === content) {
            content.removeView(mView)
        }
        Debug.e("onActivityPaused", "$isShow>>>>>>>>")
        super.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        val content =
            activity.window?.decorView?.findViewById<FrameLayout>(android.R.id.content)
        // Same detach as on pause, for a view still in this activity's frame at stop.
        if (content != null && mView.parent === content) {
            content.removeView(mView)
        }
        Debug.e("onActivityStopped", "$isShow>>>>>>>>")
        super.onActivityStopped(activity)
    }

    /**
     * Without this call, every later resume keeps re-adding mView.
     */
    fun unRegisterLifeCall() {
        try {
            (mContext as Application).unregisterActivityLifecycleCallbacks(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
