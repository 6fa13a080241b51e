/*
 * Shows one shared, non-cancelable emergency-stop dialog whenever channel 1001 on RxBus emits, and
 * hides it again as the status changes. The companion's init chains that event with the device
 * status and the robot parameter list into a TipsView.EmergencyStatus. It then fetches this
 * class's instance from GsBaseGlobalDialog's cache, or builds one, and shows or dismisses it.
 * initView lays out the views from that status; with auto-resume on, it runs a countdown and
 * listens on notice 1131 to close. show and dismiss keep a weak reference to the dialog now on
 * screen.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.ui.view.TipsView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

class EmergencyStopDialog private constructor(): GsBaseGlobalDialog() {

    /**
     * Read only by initView. If it is null, every equality check there is false: the auto-resume
     * group is hidden, the sure button is shown, and the tips read tips2.
     */
    private var mEmergencyStatus: TipsView.EmergencyStatus? = null

    companion object {

        private const val COUNT_DOWN_TIME = "/strategy/console/emergency_auto_resume_wait_duration"

        /**
         * Points at the instance now showing: show sets it and dismiss clears it. A newly built
         * instance checks it in its init block.
         */
        private var weakReference: WeakReference<EmergencyStopDialog>? = null

        private var mService = toRetrofitService(Service::class)

        init {
            // Runs once, when the companion is first initialized. An error in either lookup below
            // becomes Observable.empty, so that event is dropped and the outer stream keeps
            // running.
            RxBus
                .toListenerStick(1001, Boolean::class.java)
                .flatMap { emergencyStatus -> RxWebSocket.getDeviceStatus().first()
                    .map{emergencyStatus to it["emergencyStopAutoResume"].toBooleanOrDefault(false)}
                    .onErrorResumeNext(Observable.empty()) }
                .flatMap { pair->  mService.robotParamList().rxData().map { list->
                    val type = list.find { it.namespace == "/device/mcu/emergency_type" }?.value
                    val method = list.find { it.namespace == "/strategy/console/emergency_auto_resume_method" }?.value
                    // A missing or unreadable value gives type 0 and method 1.
                    type.toIntOrDefault(0) to method.toIntOrDefault(1)
                }.map{
                    TipsView.EmergencyStatus(pair.first, pair.second, it.first, it.second)
                }.onErrorResumeNext(Observable.empty()) }.commit { status ->
                // 从全局弹窗缓存中取出实例，没有则反射创建并放入缓存
                val cache = GsBaseGlobalDialog.Companion.Config.cache as ConcurrentMap<Class<*>, Any>
                // putIfAbsent keeps whichever instance reached the cache first, so all later
                // events reuse a single dialog.
                var cached = cache[EmergencyStopDialog::class.java]
                if (cached == null) {
                    // The private no-arg constructor is tried first. If reflection throws, a
                    // constructor taking the application Context is tried instead.
                    val newDialog: GsBaseGlobalDialog = try {
                        val constructor = EmergencyStopDialog::class.java.getDeclaredConstructor()
                        constructor.isAccessible = true
                        constructor.newInstance()
                    } catch (e: Exception) {
                        val constructor = EmergencyStopDialog::class.java.getDeclaredConstructor(Context::class.java)
                        constructor.isAccessible = true
                        constructor.newInstance(GsAPP.get())
                    }
                    // The configured global window type is set before the dialog is first shown.
                    newDialog.window?.setType(GsBaseGlobalDialog.Companion.Config.type)
                    cached = cache.putIfAbsent(EmergencyStopDialog::class.java, newDialog) ?: newDialog
                }
                (cached as EmergencyStopDialog).apply {
                    // The new status is stored before show, so the layout reflects this event.
                    if(status.emergencyShow)
                        this.setEmergencyStatus(status).show()
                    else {
                        this.dismiss()
                    }
                }
            }
        }

        @JvmStatic
        fun create(): EmergencyStopDialog {
            return EmergencyStopDialog()
        }
    }

    /**
     * If another instance is on screen, it is dismissed and this one is shown in its place.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        weakReference?.get()?.apply{
            if( isShowing ){
                dismiss()
                this@EmergencyStopDialog.show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_emergency_stop
    }

    override fun initView() {
        // With auto-resume on, the countdown group is shown and the sure button hidden; with it
        // off, the reverse.
        findViewById<LinearLayout>(R.id.common_ll_emergency_stop_auto_resume).visibility = if(mEmergencyStatus?.emergencyStopAutoResume == true) View.VISIBLE else View.GONE

        findViewById<Button>(R.id.common_btn_emergency_stop_auto_resume_sure).visibility = if(mEmergencyStatus?.emergencyStopAutoResume == true) View.GONE else View.VISIBLE
        // Type 0 with method 0 shows tips4. Type 0 with any other method hides the tips. Any other
        // type, or no status, shows tips2.
        if (mEmergencyStatus?.emergencyType == 0) {
            if (mEmergencyStatus?.emergencyAutoResumeMethod == 0) {
                findViewById<TextView>(R.id.common_tv_emergency_stop_dialog_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.common_tv_emergency_stop_dialog_tips).text = getString(R.string.common_util_emergency_stop_tips4)
            } else {
                findViewById<TextView>(R.id.common_tv_emergency_stop_dialog_tips).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.common_tv_emergency_stop_dialog_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.common_tv_emergency_stop_dialog_tips).text = getString(R.string.common_util_emergency_stop_tips2)
        }
        findViewById<Button>(R.id.common_btn_emergency_stop_auto_resume_sure).click { dismiss() }
        findViewById<Button>(R.id.common_btn_emergency_stop_auto_resume_cancel).click {
            // The dialog closes only when the cancel request succeeds, since dismiss sits inside
            // commit.
            mService.emergencyCancel().rxData(life()).loadingDialog().commit {
                dismiss()
            }
        }
        // 自动恢复流程
        if (mEmergencyStatus?.emergencyStopAutoResume == true) {
            startAutoResumeProcess()
        }
    }

    override fun show() {
        weakReference = WeakReference(this)
        super.show()
    }

    override fun dismiss() {
        weakReference = null
        super.dismiss()
    }

    /**
     * A missing value becomes the text "null", so the countdown falls back to 300 seconds. With
     * 300, tick 0 shows 05:00 and tick 65 shows 03:55. The countdown ends at tick 300, showing
     * 00:00.
     */
    private fun startAutoResumeProcess() {
        // 创建倒计时
        mService.robotParamList().rxData().map { list ->
            list.find { it.namespace == COUNT_DOWN_TIME }?.value.toString().toIntOrDefault(300).toLong()
        }.flatMap{ countDownTime ->
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    findViewById<TextView>(R.id.common_tv_emergency_stop_auto_resume_countdown).text =
                    "${String.format("%02d", (countDownTime - it) / 60)}：${String.format("%02d", (countDownTime - it) % 60)}"
                }
                .first { it == countDownTime }
        }.bindonDestroy(life())            // 页面销毁 就销毁
            .commit()

        // 状态为2..4时关闭弹窗
        RxWebSocket
            .getNoticeStatus(1131)
            .filter { it.asJsonObject["status"].asString.toIntOrDefault(3) in 2..4 }
            .bindToLifecycle(life())
            .commit {
                dismiss()
            }
    }

    /**
     * Returns this so the call can be chained with show, as the companion does.
     */
    fun setEmergencyStatus(emergencyStatus: TipsView.EmergencyStatus): EmergencyStopDialog {
        this.mEmergencyStatus = emergencyStatus
        return this
    }

}
