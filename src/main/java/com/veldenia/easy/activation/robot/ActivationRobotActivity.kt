/*
 * Runs the robot activation screen. On a car pad it hands off through CC to the "Nav" component's
 * "LoginActivity" action and closes. Otherwise it shows the splash logo, sets up two looping
 * animators and sends a tracking event. Unless the "shutDown" extra is set, it then asks for
 * storage and location permission before calling the presenter's wifiCheck. From there the
 * presenter drives the screen through the View callbacks below. Each callback, except
 * showConnecting, first hides every view in viewList and then shows only its own views, so the
 * screen stays in one state at a time.
 */
package com.veldenia.easy.activation.robot

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.BeforeInit
import com.veldenia.commonutillib.diy.LogoProvider
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.dropDownMenu.ForbidDropDown
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.permission.PermissionHelper
import com.veldenia.easy.R
import com.veldenia.easy.utils.DropDownMenuInjector
import com.veldenia.gsdatalib.util.TrackEventHelper

@Presenter(ActivationRobotPresenterImpl::class)
class ActivationRobotActivity : BaseActivity<ActivationRobotContract.Presenter>(), ActivationRobotContract.View, ForbidDropDown, BeforeInit {

    private lateinit var animatorObserver: AnimatorObserver
    /**
     * These seven views are looked up on first use rather than at construction, when findViewById
     * would have no window to search. The ring and logo image views are left out, so hideAllView
     * never hides the animations.
     */
    private val viewList: List<View> by lazy {
        listOf(findViewById(R.id.container_loading), findViewById(R.id.ivTips), findViewById(R.id.ivDownloadFailed), findViewById<SVGTextView>(R.id.tvTips), findViewById<Button>(R.id.btn), findViewById<ProgressBar>(R.id.pb), findViewById<TextView>(R.id.tvProgress))
    }

    override fun getLayoutID(): Int = R.layout.easy_activity_activation_robot

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DropDownMenuInjector.injection
    }

    override fun initView() {

        // On a car pad, nothing below runs, so animatorObserver is never assigned and no
        // permission request is made.
        if (GsCommSDK.supportCarPad()) {
            CC.obtainBuilder("Nav")
                    .setContext(GsAPP.get())
                    .setActionName("LoginActivity")
                    .build()
                    .call()
            finish()
        } else {
            systemBarView.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.easy_iv_activation_robot_part_icon).setImageDrawable(LogoProvider.getSplashImage())

            initAnimator()
            // The event data is the "activityName" extra, which is null when the caller did not
            // set it.
            TrackEventHelper.track2Builder.setCode("500160001")
                    .setEventData(intent.getStringExtra("activityName"))
                    .send()
            // In shutdown mode only the tip text changes, and wifiCheck is not started from here.
            if (intent.getBooleanExtra("shutDown", false)) {
                val tips = findViewById<SVGTextView>(R.id.tvTips)
                tips.text = getString(R.string.easy_dialog_tips_auto_shut_down2)
            } else {
                // filter passes the storage result on only when it is true, so a refusal ends the
                // chain before location is requested and before wifiCheck is called.
                val observable = PermissionHelper.requestStorage(this)
                        .filter { it }
                        .flatMap { PermissionHelper.requestLocation(this, false) }
                observable.commit { presenter.wifiCheck() }
            }
        }
    }

    override fun onBackPressed() {
        // The empty branch swallows the back press while the "shutDown" extra is set, so the user
        // cannot leave during a shutdown download.
        if (intent.getBooleanExtra("shutDown", false)) {//关机下载不允许退出界面
        } else {
            super.onBackPressed()
        }
    }


    /**
     * 用于初始化动画
     */
    @SuppressLint("Recycle")
    private fun initAnimator() {
        //机械臂转圈
        val rotateAnim = ValueAnimator.ofInt(0, 360).apply {
            // With a linear interpolator and RESTART, the ring turns one full circle each second,
            // jumping from 360 back to 0 with no visible seam.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 1000
            interpolator = LinearInterpolator()
        }
        rotateAnim.addUpdateListener { animation ->
            findViewById<AppCompatImageView>(R.id.easy_iv_activation_robot_part_ring).rotation = animation.animatedValue as Int * 1f
        }

        //GS图标闪烁
        val ptStart = ValueObject(0.9f, 1f)
        // The logo pulses between 0.9 scale at full opacity and 1.1 scale at half opacity.
        val ptEnd = ValueObject(1.1f, 0.5f)
        // Scale and alpha are interpolated linearly and separately. For example, at fraction 0.5
        // the result is scale 0.9+0.5*0.2=1.0 and alpha 1+0.5*(-0.5)=0.75.
        val evaluator = TypeEvaluator<ValueObject> { fraction, startValue, endValue ->
            val scaleRatio = startValue.scaleRatio + fraction * (endValue.scaleRatio - startValue.scaleRatio)
            val transparencyRatio = startValue.transparencyRatio + fraction * (endValue.transparencyRatio - startValue.transparencyRatio)

            ValueObject(scaleRatio, transparencyRatio)
        }
        // No target or property is given, so the values are applied by hand in the update listener
        // below.
        val scaleAnim = ObjectAnimator.ofObject(evaluator, ptStart, ptEnd).apply {
            repeatCount = ValueAnimator.INFINITE
            // REVERSE runs the animation forward and then back, so one grow-and-fade cycle takes
            // two seconds.
            repeatMode = ValueAnimator.REVERSE
            duration = 1000
            interpolator = LinearInterpolator()
        }
        scaleAnim.addUpdateListener { animation ->
            val value = animation.animatedValue as ValueObject
            findViewById<AppCompatImageView>(R.id.easy_iv_activation_robot_part_icon).let {
                it.scaleX = value.scaleRatio
                it.scaleY = value.scaleRatio
                it.alpha = value.transparencyRatio
            }
        }

        // Nothing here calls start on either animator; both are handed to the observer, which
        // receives the activity's lifecycle events.
        animatorObserver = AnimatorObserver(listOf(rotateAnim, scaleAnim))
        lifecycle.addObserver(animatorObserver)
    }

    override fun showUserTips() {
        hideAllView()
        findViewById<ImageView>(R.id.ivTips).visibility = View.VISIBLE
        findViewById<SVGTextView>(R.id.tvTips).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn).visibility = View.VISIBLE
        findViewById<SVGTextView>(R.id.tvTips).text = getString(R.string.easy_activation_tips1)
        findViewById<Button>(R.id.btn).text = getString(R.string.ts_more_next)
        // Pressing Next swaps to the loading state by hand instead of through hideAllView, so the
        // tip text stays visible while wifiCheck runs again.
        findViewById<Button>(R.id.btn).click {
            findViewById<ImageView>(R.id.ivTips).visibility = View.GONE
            findViewById<Button>(R.id.btn).visibility = View.GONE
            findViewById<FrameLayout>(R.id.container_loading).visibility = View.VISIBLE
            findViewById<SVGTextView>(R.id.tvTips).text = getString(R.string.easy_activation_tips2)
            presenter.wifiCheck()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateDownloadProgress(progress: Int) {
        // Only the first progress call finds the bar GONE and switches the layout; later calls
        // skip this block.
        if (findViewById<ProgressBar>(R.id.pb).visibility == View.GONE) {
            hideAllView()
            findViewById<ProgressBar>(R.id.pb).visibility = View.VISIBLE
            findViewById<SVGTextView>(R.id.tvTips).visibility = View.VISIBLE
            // The label is made INVISIBLE rather than GONE, so it still gets laid out and has a
            // width before the post block places it.
            findViewById<TextView>(R.id.tvProgress).visibility = View.INVISIBLE
            findViewById<SVGTextView>(R.id.tvTips).text = getString(R.string.easy_activation_tips4)
            findViewById<ProgressBar>(R.id.pb).max = 100
        }
        // Each call with 100 sets the click listener on the button again, and that listener calls
        // install.
        if (progress == 100) {
            findViewById<SVGTextView>(R.id.tvTips).visibility = View.GONE
            findViewById<Button>(R.id.btn).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn).text = getString(R.string.easy_install)
            findViewById<Button>(R.id.btn).click { presenter.install() }
        }
        findViewById<ProgressBar>(R.id.pb).progress = progress
        findViewById<TextView>(R.id.tvProgress).text = "$progress%"
        // The code is posted so that the widths are read after layout. It centres the label over
        // the end of the filled part. For example, a 600px bar at 40 with a 60px label gives
        // 600*40/100-60/2=210.
        findViewById<TextView>(R.id.tvProgress).post {
            if (findViewById<TextView>(R.id.tvProgress).visibility != View.VISIBLE) {
                findViewById<TextView>(R.id.tvProgress).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvProgress).translationX =
                    findViewById<ProgressBar>(R.id.pb).width * findViewById<ProgressBar>(R.id.pb).progress / 100F - findViewById<TextView>(R.id.tvProgress).width / 2F
        }

    }

    override fun downloadError(throwable: Throwable) {
        AppLog.collect("Update App fail:$throwable")
        hideAllView()
        findViewById<ImageView>(R.id.ivDownloadFailed).visibility = View.VISIBLE
        findViewById<SVGTextView>(R.id.tvTips).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn).visibility = View.VISIBLE
        findViewById<SVGTextView>(R.id.tvTips).text = getString(R.string.easy_activation_tips5)
        findViewById<Button>(R.id.btn).text = getString(R.string.easy_activation_tips10)
        // Retry starts wifiCheck first and then restores the loading state, the same one the Next
        // button sets in showUserTips.
        findViewById<Button>(R.id.btn).click {
            presenter.wifiCheck()
            findViewById<ImageView>(R.id.ivDownloadFailed).visibility = View.GONE
            findViewById<Button>(R.id.btn).visibility = View.GONE
            findViewById<FrameLayout>(R.id.container_loading).visibility = View.VISIBLE
            findViewById<SVGTextView>(R.id.tvTips).text = getString(R.string.easy_activation_tips2)
        }
    }

    override fun cantFindApk() {
        hideAllView()
        // The loading container stays visible next to the tips3 text, and the button closes the
        // screen.
        findViewById<FrameLayout>(R.id.container_loading).visibility = View.VISIBLE
        findViewById<SVGTextView>(R.id.tvTips).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn).visibility = View.VISIBLE
        findViewById<SVGTextView>(R.id.tvTips).text = getString(R.string.easy_activation_tips3)
        findViewById<Button>(R.id.btn).text = getString(R.string.menu_apn_sure)
        findViewById<Button>(R.id.btn).click { finish() }
    }

    override fun showConnecting() {
        // There is no hideAllView call, so whatever else is showing stays as it is and only the
        // tip text changes.
        findViewById<SVGTextView>(R.id.tvTips).visibility = View.VISIBLE
        findViewById<SVGTextView>(R.id.tvTips).text = getString(R.string.easy_activation_robot_connecting)
    }

    /**
     * 隐藏所有控件
     */
    private fun hideAllView() {
        // GONE removes the views from layout, not just from sight. This is the check that
        // updateDownloadProgress uses on the bar.
        viewList.forEach { it.visibility = View.GONE }
    }
}
