/*
 * Shows a caller-supplied view as an overlay inside an activity's content FrameLayout, and moves
 * it from activity to activity by listening to the application's activity lifecycle. The
 * constructor registers the callbacks on the Application, and unRegisterLifeCall removes them.
 * Callers set the view, gravity and size before init, which attaches the view to the current
 * activity with the stored layout params. On resume the view is added hidden to the resumed
 * activity, and on pause or stop it is removed if that activity's frame holds it; dismiss only
 * hides it.
 */
package com.veldenia.commonutillib.ui.view.floatview.view

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.veldenia.commonutillib.ui.view.floatview.base.BaseFloatView
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.currentActivity

class FloatView(applicationContext: Context): BaseFloatView(),Application.ActivityLifecycleCallbacks {
    private val TAG: String = this::class.java.name
    private var mLayoutParams: FrameLayout.LayoutParams? = null
    private var mView: View? = null
    private var mContext: Context? = null
    private var mX = 0
    private var mY = 0
    init {

        mLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Registration needs the context to be the Application itself, because any other non-null
        // Context type makes the cast below throw.
        mContext = applicationContext
        (mContext as Application?)?.registerActivityLifecycleCallbacks(this)
    }

    override fun setView(view: View) {
        mView = view
    }

    /**
     * Gravity places the view inside the frame, and the offsets become left and top margins; for
     * example, offsets 20 and 40 put it 20 px from the left and 40 px from the top.
     */
    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        mLayoutParams?.gravity = gravity
        mX = xOffset
        mY = yOffset
        mLayoutParams?.leftMargin = xOffset
        mLayoutParams?.topMargin = yOffset
    }

    override fun setSize(width: Int, height: Int) {
        mLayoutParams?.width = width
        mLayoutParams?.height = height
    }

    override fun init() {
        val decorView = currentActivity()?.window?.decorView
        val parent = decorView?.findViewById<FrameLayout>(android.R.id.content)
        // The layout params are set before addView so the frame applies the stored size, gravity
        // and margins.
        mView?.layoutParams = (mLayoutParams!!)
        parent?.addView(mView)
        mView?.visibility = View.VISIBLE
    }

    override fun dismiss() {
        mView?.visibility = View.GONE
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            val decorView = activity.window?.decorView
            val parent = decorView?.findViewById<FrameLayout>(android.R.id.content)
            // The view is added in the GONE state, so after a resume it stays hidden until
            // something makes it visible again.
            mView?.visibility = View.GONE
            parent?.addView(mView)
        }catch (e:java.lang.Exception){
            Debug.e(e,TAG)
        }

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
        val decorView = activity.window?.decorView
        val parent = decorView?.findViewById<FrameLayout>(android.R.id.content)
        // The identity check means only the frame that currently holds the view removes it, so a
        // stop that follows a pause finds no parent and does nothing.
        if (mView!!.parent === parent) {
            parent?.removeView(mView)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val decorView = activity.window?.decorView
        val parent = decorView?.findViewById<FrameLayout>(android.R.id.content)
        if (mView!!.parent === parent) {
            parent?.removeView(mView)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Each newly created activity starts with the overlay hidden.
        mView?.visibility = View.GONE
    }

    override fun unRegisterLifeCall() {
        try {
            (mContext as Application?)?.unregisterActivityLifecycleCallbacks(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

}
