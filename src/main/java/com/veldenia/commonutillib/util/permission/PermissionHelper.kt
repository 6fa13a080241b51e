/*
 * Requests single runtime permissions through RxPermissions and, when one is denied and moreTips
 * is set, shows a warning toast and schedules a jump to this app's system details settings page.
 * That jump waits for a delay that is cancelled once the given lifecycle reaches ON_PAUSE. It is
 * then routed through one shared subject that lets only the first intent in any three seconds
 * through and starts it from the application context.
 */
package com.veldenia.commonutillib.util.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.rx.bindUntilEvent
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.rxpermissions.RxPermissions
import com.veldenia.commonutillib.util.WifiUtil
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.warnToast
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

object PermissionHelper {
    fun requestStorage(activity: FragmentActivity, moreTips: Boolean = true): Observable<Boolean> {
        return RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .doOnNextMainThread {
                // Runs on the main thread because it shows a toast; a granted result or moreTips =
                // false passes through silently.
                if (!it && moreTips) {
                    warnToast(getString(R.string.request_storage_permission))
                    // The activity doubles as the LifecycleOwner, so pausing it within the delay
                    // cancels the settings jump.
                    go2AppDetail(activity)
                }
            }
    }

    fun requestCamera(activity: FragmentActivity, moreTips: Boolean = true): Observable<Boolean> {
        return RxPermissions(activity).request(Manifest.permission.CAMERA)
            .doOnNextMainThread {
                if (!it && moreTips) {
                    warnToast(getString(R.string.request_camera_permission))
                    go2AppDetail(activity)
                }
            }
    }

    fun requestLocation(activity: FragmentActivity, moreTips: Boolean = true): Observable<Boolean> {
        return RxPermissions(activity).request(Manifest.permission.ACCESS_FINE_LOCATION)
            .doOnNextMainThread {
                if (!it && moreTips) {
                    warnToast(getString(R.string.request_location_permission))
                    go2AppDetail(activity)
                }
            }
    }

    fun requestWifi(activity: FragmentActivity, moreTips: Boolean = true): Observable<Boolean> {
        return RxPermissions(activity).request(Manifest.permission.CHANGE_WIFI_STATE)
            .map { isGranted ->
                isGranted.apply {
                    // apply returns the same Boolean, so this map only adds the side effect of
                    // switching Wi-Fi on and never changes the emitted value.
                    if (this) {
                        WifiUtil.get().let {
                            if (!it.wifiManager.isWifiEnabled) {
                                WifiUtil.get().openWifi()
                            }
                        }
                    }
                }
            }
            .doOnNextMainThread {
                if (!it && moreTips) {
                    warnToast(getString(R.string.request_change_wifi_permission))
                    go2AppDetail(activity)
                }
            }
    }

    /**
     * 时间限制 3000ms
     */
    private val throttleStartActivity: Subject<Intent> = BehaviorSubject.create<Intent>().toSerialized()

    init {
        // Subscribed once, when the object is first accessed; throttleFirst drops any intent
        // arriving within three seconds of the last one let through, so two denials in quick
        // succession open settings only once.
        throttleStartActivity.throttleFirst(3L, TimeUnit.SECONDS)
            .commit {
                // Needed because the activity is started from the application context rather than
                // from an activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                GsAPP.get().startActivity(it)
            }
    }


    private fun go2AppDetail(lifecycle: LifecycleOwner, milliseconds: Long = 2500L) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package URI points the settings page at this app's own details.
        val uri = Uri.fromParts("package", GsAPP.get().packageName, null)
        intent.data = uri
        delayOpenSystemPage(intent, lifecycle, milliseconds)
    }

    /**
     * 延时打开系统界面，lifecycle 进入 ON_PAUSE 时取消
     */
    fun delayOpenSystemPage(intent: Intent, lifecycle: LifecycleOwner, delayMilliseconds: Long = 2500L) {
        // The emitted item only acts as a timer tick; if ON_PAUSE arrives first, the intent is
        // never sent.
        Observable.just("").delay(delayMilliseconds, TimeUnit.MILLISECONDS)
            .bindUntilEvent(lifecycle, Lifecycle.Event.ON_PAUSE)
            .commit { _ ->
                throttleStartActivity.onNext(intent)
            }
    }
}
