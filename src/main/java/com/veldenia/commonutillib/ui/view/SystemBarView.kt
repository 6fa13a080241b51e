/*
 * Shows device status in an inflated bar: battery, charging, mobile and Wi-Fi signal and speed,
 * water levels, location, modes, network quality and error icons. Each indicator has its own Rx
 * chain over RxWebSocket.deviceStatus or errorStatus, and initWebSocket builds these chains each
 * time the hosting lifecycle reaches ON_RESUME. The latest values are cached in companion-object
 * globals that every instance shares. Most chains begin with the cached value so a new or resumed
 * bar draws the last known state before the next socket message. The auto-sleep icon either opens
 * a configuration component or fetches sleep times over Retrofit and shows them in a dialog.
 */
package com.veldenia.commonutillib.ui.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.AutoSleepRule
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.RxLife
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.format
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.toLongOrDefault
import io.reactivex.Observable
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import retrofit2.http.GET

@Suppress("CAST_NEVER_SUCCEEDS")
class SystemBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    /**
     * Observable delegate starting at 100; the callback runs only on assignment, not at
     * construction, so init draws the battery from globalBattery instead. Each assignment updates
     * the gauge, the percentage text and the shared cache together.
     */
    private var battery: Int by Delegates.observable(100) { _, _, newValue ->

        findViewById<BatteryView>(R.id.bv_systembar_battery).setPower(newValue)
        findViewById<TextView>(R.id.tv_battery).text = "$newValue%"
        globalBattery = newValue
    }

    /**
     * Runs on every ON_RESUME from the RxLife chain in init. It repaints the battery from the
     * shared cache, because the battery stream has no startWith, and then builds all the status
     * chains again.
     */
    private fun doOnResume() {
        findViewById<BatteryView>(R.id.bv_systembar_battery).setPower(globalBattery)
        findViewById<TextView>(R.id.tv_battery).text = "$globalBattery%"
        initWebSocket()
    }

    /**
     * Built on the first auto-sleep click by a non-advanced user, then reused.
     */
    private val service: Service by lazy {
        toRetrofitService(Service::class)
    }
    /**
     * Invoked with each location status that passes the filter in initWebSocket, after the icon
     * and hasLocation are updated.
     */
    var onLocationStatusChanged: ((hasLocation: Boolean) -> Unit)? = null
    var hasLocation: Boolean = false

    /**
     * Blinks the location icon by fading alpha from 1 to 0 over 600 ms, then back, with no end; it
     * runs only while location is lost.
     */
    private val lostLocationAnimator: ObjectAnimator by lazy {
        ObjectAnimator
            .ofFloat(findViewById<AppCompatImageView>(R.id.common_aiv_system_bar_location), "alpha", 1f, 0f)
            .apply {
                duration = 600
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }
    }

    init {
        inflate(context, R.layout.layout_system_bar, this)
        // Skipped in layout previews, where the socket streams, lifecycle and click handlers are
        // not wanted.
        if (!isInEditMode) {
            findViewById<BatteryView>(R.id.bv_systembar_battery).setPower(globalBattery)
            findViewById<TextView>(R.id.tv_battery).apply {
                text = "$globalBattery%"
            }
            // Safe-call here lets a layout without the location icon inflate without failing.
            findViewById<AppCompatImageView>(R.id.common_aiv_system_bar_location)?.isSelected =
                globalLocationStatus
            RxLife.with(this)
                .lifecycle
                .filter { it == Lifecycle.Event.ON_RESUME }
                .commit {
                    doOnResume()
                }
            findViewById<LinearLayout>(R.id.iv_systembar_back).click {
                // Only an Activity context is finished; any other context makes the back button do
                // nothing.
                when (context) {
                    is Activity -> {
                        context.finish()
                    }
                }
            }
            findViewById<AppCompatImageView>(R.id.image_systembar_auto_sleep).click {
                // Clicks are ignored while the hosting class name contains the login activity
                // name.
                if (context.javaClass.name.contains("com.veldenia.gsnav.login.LoginActivity")) {
                    return@click
                }
                if (GsCommSDK.advancedUser) {
                    CC.obtainBuilder("AutoSleep")
                        .setContext(context)
                        .setActionName("AutoSleepConfigActivity")
                        .build()
                        .call()
                } else {
                    // The response is reduced to a (start_time, awake_time) pair and shown behind
                    // a loading dialog. The request is tied to this view's lifecycle.
                    service.getSleepParam()
                        .map {
                            it.data!!.start_time to it.data!!.awake_time
                        }
                        .loadingDialog()
                        .bindToLifecycle(this)
                        .commit({
                            showAutoSleepDialog(it)
                        })
                }
            }
        }
    }

    private fun initWebSocket() {
        //电量
        RxWebSocket.deviceStatus
            .map {
                // Fractional percentages are rounded, so "87.6" becomes 88; a missing or
                // unparsable value falls back to 100.0.
                it["battery"].toDoubleOrDefault(100.0).roundToInt()
            }
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                battery = it
            }
        //网络信号
        RxWebSocket.deviceStatus
            .map {
                // Level 0 also hides the mobile speed text, so the speed stays hidden while there
                // is no signal type.
                it["networkSignalType"].toIntOrDefault(0)
            }
            .startWith(globalNetworkSignalType)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalNetworkSignalType = it
                findViewById<AppCompatImageView>(R.id.image_systembar_4G).setImageLevel(it)
                findViewById<TextView>(R.id.tv_4g_speed)
                    .visibility = visibleGone(it != 0)
            }
        //4g信号
        RxWebSocket.deviceStatus
            .map {
                it["mobileIntensityLevel"].toIntOrDefault(0)
            }
            .startWith(globalMobileIntensityLevel)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalMobileIntensityLevel = it
                findViewById<AppCompatImageView>(R.id.image_signal_level).setImageLevel(it)
            }
        //wifi信号
        RxWebSocket.deviceStatus
            .map {
                it["wifiIntensityLevel"].toIntOrDefault(0)
            }
            .startWith(globalWifiIntensityLevel)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalWifiIntensityLevel = it
                findViewById<AppCompatImageView>(R.id.image_systembar_wifi).setImageLevel(it)
            }
        //充电状态
        RxWebSocket.deviceStatus
            .map {
                // Only charger codes 3 and 4 count as charging; a missing key gives null, which
                // matches neither, so the result is false.
                it["charger"]?.toInt() == 3 || it["charger"]?.toInt() == 4
            }
            .startWith(globalCharging)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalCharging = it
                findViewById<BatteryView>(R.id.bv_systembar_battery).setCharging(it)
            }
        //清水、污水水量
        RxWebSocket.deviceStatus
            .map {
                // -1 marks an unknown level for either tank and hides that tank's icon. For
                // example, (2, -1) shows the clean-water icon at level 2 and hides the sewage
                // icon.
                it["cleanWaterLevel"].toIntOrDefault(-1) to
                    it["sewageLevel"].toIntOrDefault(-1)
            }
            .startWith(globalWaterLevel)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalWaterLevel = it
                findViewById<AppCompatImageView>(R.id.clean_water).apply {
                    val known = it.first != -1
                    visibility = visibleGone(known)
                    if (known) {
                        setImageLevel(it.first)
                    }
                }
                findViewById<AppCompatImageView>(R.id.dirty_water).apply {
                    val known = it.second != -1
                    visibility = visibleGone(known)
                    if (known) {
                        setImageLevel(it.second)
                    }
                }
            }
        //定位状态
        RxWebSocket.deviceStatus
            .map {
                it["locationStatus"].toBooleanOrDefault(false)
            }
            .startWith(globalLocationStatus)
            .distinctUntilChanged()
            .filter {
                // The filter sits after distinctUntilChanged, so a change dropped while
                // ScanMapActivity is current is not re-sent later while the value stays the same.
                // Neither the icon nor the cache nor the callback sees it.
                !currentActivity()::class.java.simpleName.contains("ScanMapActivity")
            }
            .bindToLifecycle(this)
            .commit {
                hasLocation = it
                globalLocationStatus = it
                findViewById<AppCompatImageView>(R.id.common_aiv_system_bar_location).apply {
                    // Alpha is reset because cancelling the blink leaves the icon at whatever
                    // alpha it had reached.
                    alpha = 1f
                    visibility = View.VISIBLE
                    isSelected = it
                }
                // Cancelling first keeps a single animation running, so start is never called on a
                // running animator.
                if (lostLocationAnimator.isRunning) {
                    lostLocationAnimator.cancel()
                }
                if (!it) {
                    lostLocationAnimator.start()
                }
                onLocationStatusChanged?.invoke(it)
            }
        //手动---自动模式
        RxWebSocket.deviceStatus
            .map {
                it["autoMode"].toBooleanOrDefault()
            }
            .startWith(globalAutoMode)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalAutoMode = it
                findViewById<AppCompatImageView>(R.id.img_manual_mode).isSelected = it
            }
        //cloud 网络状态
        RxWebSocket.deviceStatus
            .map {
                // A missing cloud status is treated as "offline", so only the exact string
                // "online" shows the cloud icon.
                it["cloudNetworkStatus"] ?: "offline"
            }
            .map {
                it == "online"
            }
            .startWith(globalCloudNetworkStatus)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalCloudNetworkStatus = it
                findViewById<AppCompatImageView>(R.id.common_aciv_system_wifi_online).visibility = visibleGone(it)
            }
        //定时任务
        RxWebSocket.deviceStatus
            .map {
                it["cronJob"].toBooleanOrDefault()
            }
            .startWith(globalCronJob)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalCronJob = it
                findViewById<AppCompatImageView>(R.id.img_cron_job).visibility = visibleGone(it)
            }

        //4g速度
        RxWebSocket.deviceStatus
            .map {
                // -1 marks an unknown speed; a negative value leaves the previous mobile speed
                // text as it was.
                it["mobileSpeed"].toLongOrDefault(-1)
            }
            .startWith(globalMobileSpeed)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalMobileSpeed = it
                if (it >= 0)
                    findViewById<TextView>(R.id.tv_4g_speed).text =
                        speedFormat(it)
            }

        //是否已连接wifi
        RxWebSocket.deviceStatus
            .map {
                it["wifiConnect"].toBooleanOrDefault(false)
            }
            .startWith(globalWifiConnect)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalWifiConnect = it
                findViewById<LinearLayout>(R.id.ll_wifi).visibility = visibleGone(it)
            }

        //wifi 速度
        RxWebSocket.deviceStatus
            .map {
                // Unlike the mobile speed, a negative Wi-Fi speed hides its text view.
                it["wifiSpeed"].toLongOrDefault(-1)
            }
            .startWith(globalWifiSpeed)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalWifiSpeed = it
                if (it >= 0) {
                    findViewById<TextView>(R.id.tv_wifi_speed).apply {
                        text =
                            speedFormat(it)
                        visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.tv_wifi_speed).visibility = View.GONE
                }
            }
        //是否开启实时网络质量信号
        RxWebSocket.deviceStatus
            .map {
                // The pair holds whether QoS monitoring is on and the RSRP text, or "--" when it
                // is missing. The text shows only while monitoring is on, as in (true, "-95")
                // giving "-95" over "dBm".
                it["monitorNetworkQosOn"].toBooleanOrDefault(false) to
                    (it["rsrp"] ?: "--")
            }
            .startWith(globalSignalStrength)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalSignalStrength = it
                if (it.first) {
                    findViewById<TextView>(R.id.tv_signal_strength).show()
                    findViewById<TextView>(R.id.tv_signal_strength).text =
                        "${it.second}\ndBm"
                } else
                    findViewById<TextView>(R.id.tv_signal_strength).gone()
            }

        //是否开启实时网络质量延时
        RxWebSocket.deviceStatus
            .map {
                (it["monitorNetworkQosOn"].toBooleanOrDefault(false)) to
                    (it["pingCloudDelay"] ?: "--")
            }
            .startWith(globalDelayTime)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalDelayTime = it
                if (it.first) {
                    findViewById<TextView>(R.id.tv_delay_time).show()
                    findViewById<TextView>(R.id.tv_delay_time).text =
                        "${it.second}\nms"
                } else
                    findViewById<TextView>(R.id.tv_delay_time).gone()
            }

        //sim 卡状态
        RxWebSocket.deviceStatus
            .map {
                // Defaults to true when the key is missing, so the SIM warning icon, shown only
                // when the card is not ready, stays hidden.
                it["mobileSimcardReady"].toBooleanOrDefault(true)
            }
            .startWith(globalSimCardConnect)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalSimCardConnect = it
                findViewById<AppCompatImageView>(R.id.img_sim_connect).visibility = visibleGone(!it)
            }

        //健康异常图标（错误等级 4、6、7）
        RxWebSocket.errorStatus
            .map {
                // The health icon shows when any current error has level 4, 6 or 7; an empty list
                // hides it.
                it.any {
                    it.level == 4 || it.level == 6 || it.level == 7
                }
            }
            .startWith(globalHasHealthIcon)
            .distinctUntilChanged()
            .bindToLifecycle(this)
            .commit {
                globalHasHealthIcon = it
                findViewById<AppCompatImageView>(R.id.img_task_error_tips)
                    .visibility = visibleGone(it)
            }
        //用户错误提示（等级 4 优先，其次等级 3）
        RxWebSocket.errorStatus
            .map {
                // This chain has no startWith or distinctUntilChanged, so it draws only after the
                // first errorStatus emission and repaints on every emission.
                it.filter { it.level == 4 || it.level == 3 }
            }
            .bindToLifecycle(this)
            .commit {
                if (it.isNotEmpty()) {
                    // Level 4 takes precedence. A list holding both level 3 and level 4 errors
                    // shows the level 4 icon and returns before the level 3 icon is set.
                    val levelFourError = it.firstOrNull { it.level == 4 }
                    if (levelFourError != null) {
                        findViewById<AppCompatImageView>(R.id.img_user_error_tips)
                            .apply {
                                visibility = View.VISIBLE
                                setBackgroundResource(R.drawable.common_bar_user_error_h4_icon)
                            }
                        return@commit
                    }
                    findViewById<AppCompatImageView>(R.id.img_user_error_tips)
                        .apply {
                            visibility = View.VISIBLE
                            setBackgroundResource(R.drawable.common_bar_user_error_h3_icon)
                        }
                } else
                    findViewById<AppCompatImageView>(R.id.img_user_error_tips)
                        .visibility = View.GONE
            }
    }

    /**
     * Uses 1024-based units with integer division below 1 MB. For example, 500 gives "500 B/s",
     * 2047 gives "1 KB/s", and 3,145,728 passes 3.0f to format for MB/s.
     */
    private fun speedFormat(speed: Long): String {
        return if (speed < 1024)
            "$speed\n B/s"
        else if (speed < (1 * 1024 * 1024))
            "${speed / 1024}\n KB/s"
        else "${format(speed / (1024 * 1024f))}\n MB/s"
    }

    /**
     * Retrofit interface for the auto-sleep parameters, turned into a service by
     * toRetrofitService.
     */
    interface Service {
        @GET("/gs-robot/data/get_sleep_mode_param")
        fun getSleepParam(): Observable<GsResponseBean<AutoSleepRule>>
    }

    /**
     * The pair's first value is labelled as the start time and the second as the end time, one per
     * line.
     */
    private fun showAutoSleepDialog(msg: Pair<String, String>) {
        val str = "${getString(R.string.common_util_auto_sleep_time_start)}: ${msg.first}" + "\n" +
            "${getString(R.string.common_util_auto_sleep_time_end)}: ${msg.second}"

        CommonTextTipsDialog(context)
            .title(R.string.common_util_auto_sleep)
            .content(str)
            .show()
    }

    /**
     * Process-wide cache shared by every SystemBarView, so a newly inflated bar can show the last
     * known state. Each global is written only by its matching chain in initWebSocket.
     */
    companion object {
        /**
         * Written only through the battery delegate, which is why its setter is private.
         */
        var globalBattery = 100
            private set

        /**
         * -1 means no speed is known yet; the Wi-Fi speed below uses the same rule.
         */
        var globalMobileSpeed: Long = -1

        var globalWifiSpeed: Long = -1

        var globalNetworkSignalType: Int = 0
        var globalMobileIntensityLevel: Int = 0
        var globalWifiIntensityLevel: Int = 0
        var globalCharging: Boolean = false
        /**
         * Pair of clean-water and sewage levels; -1 means unknown and hides that icon.
         */
        var globalWaterLevel: Pair<Int, Int> = -1 to -1
        var globalAutoMode: Boolean = false
        var globalLocationStatus: Boolean = false
        var globalCloudNetworkStatus: Boolean = false
        var globalCronJob: Boolean = false
        var globalWifiConnect: Boolean = false
        var globalHasHealthIcon: Boolean = false
        /**
         * Pair of whether QoS monitoring is on and the RSRP text; the delay pair below has the
         * same shape with the ping delay text.
         */
        var globalSignalStrength: Pair<Boolean, String> = false to "--"
        var globalDelayTime: Pair<Boolean, String> = false to "--"
        var globalSimCardConnect: Boolean = false
    }
}
