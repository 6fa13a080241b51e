/*
 * Watches the WebSocket fault stream and the device connection, and turns them into on-screen
 * alerts: a floating window, a level-2 tips dialog, a recovery list dialog and a network error
 * dialog. start() configures the floating-window builder and subscribes to both streams. Each
 * fault list goes first to checkRecovery, then, reduced to levels 7, 6, 4, 3 and 2, to
 * checkErrorList, which picks the most severe level present and calls checkFloatView or
 * checkTipsDialog. The shared state is oldErrorList, the last list seen, and the open flag, which
 * user actions clear and new faults set again. stop() disposes the subscriptions, dismisses the
 * dialogs and empties the list.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.TaskCheckContent
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.ErrorRecoveryListDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.floatview.FloatWindow
import com.veldenia.commonutillib.ui.view.floatview.enums.MoveType
import com.veldenia.commonutillib.ui.view.floatview.enums.ScreenType
import com.veldenia.commonutillib.ui.view.floatview.impl.ViewStateListener
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.commonutillib.util.weak
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * App故障管理器
 */
class ErrorHandler {
    /**
     * Held so stop() can dispose the subscription made in start(); the next two Disposable fields
     * play the same role for cancelRecovery() and checkSystemConnection().
     */
    private var errorDisposable: Disposable? = null //错误信息监听
    private var cancelRecoveryDisposable: Disposable? = null //取消恢复信号
    private var netError: Disposable? = null //网络信号
    /**
     * Shown when the connection check emits a nonzero string resource id; cleared both in start()
     * and inside the WebSocket probe once a device status arrives.
     */
    var netErrorDialog: TipsDialog? by weak() //网络错误弹窗
    private var floatViewBuilder: FloatWindow.Builder? = null
    var tipsDialog: CommonIconTextTipsDialog? by weak()  //2级错误，弹窗提示
    /**
     * The first matching fault shown by the tips dialog; reset to null by closeTipsDialog only
     * when a showing dialog is closed.
     */
    var tipsL2ErrorData: ErrorData? = null //2级错误
    var recoveryDialog: ErrorRecoveryListDialog? by weak()
    private var floatView: View? = null  //故障浮窗
    private var floatViewTitle: TextView? = null //浮窗标题
    private var floatIconView: View? = null //浮窗图标
    /**
     * Each new list is compared against this one with contains, so ErrorData equality decides what
     * counts as a new fault; the list is then replaced by the new one.
     */
    var oldErrorList: MutableList<ErrorData> = mutableListOf() // 去重用
    /**
     * Fades from 1 to 0.1 and back: repeatCount 5 with REVERSE gives six 800 ms legs, about 4.8 s,
     * ending at 1. Each frame looks up the window by tag and also applies the value to the tips
     * dialog view.
     */
    val alphaAnimator: ValueAnimator = ObjectAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat("alpha", 1f, 0.1f)
    ).apply {
        addUpdateListener {
            val float = it.getAnimatedValue("alpha") as Float
            FloatWindow.get("error_float")?.view?.alpha = float
            tipsDialog?.createView?.alpha = float
        }
        repeatMode = ValueAnimator.REVERSE
        repeatCount = 5
        duration = 800
    }  // 故障悬浮窗闪烁

    /**
     * Cleared by the close button, the detail button and the tips dialog confirm; set again by
     * checkStartTaskWarn and by any fault not in oldErrorList, so a dismissed alert stays hidden
     * only until something new arrives.
     */
    var open = true //控制浮窗是否展示，用户可在浮窗内点关闭

    //需要弹窗提示的故障码
    val filterCode = mutableListOf(
        20004,
        20005,
        20021,
        20312,
    )

    /**
     * 开始监听系统错误信息
     */
    fun start() {
        // Only configures the builder; the window itself is built in checkFloatView the first time
        // no window tagged error_float exists.
        floatViewBuilder = FloatWindow.with(GsAPP.get())
            .setView(R.layout.dl_error_view)
            .setWidth(0.8f)
            .setHeight(0.14f)
            .setX(ScreenType.WIDTH, 0.0f)
            .setY(ScreenType.HEIGHT, 0.8f)
            .setMoveType(MoveType.SLIDE)
            .setMoveStyle(500, BounceInterpolator())
            .setFilter( //可以定义某些界面中不显示
                false,
                "com.veldenia.healthmonitoring.manager.HealthManagerActivity",
                "org.qtproject.qt5.android.bindings.QtActivity",
                "com.veldenia.healthmonitoring.realtimewarndetail.RealTimeWarnDetailActivity"
            )
            .setTag("error_float")
            .setDesktopShow(false)
            
        //监听WebSocket故障列表
        errorDisposable = RxWebSocket.errorStatus.filter {
            // Lists arriving while the app is in the background are dropped, not queued; the next
            // list after returning is compared against the last one handled.
            AppManager.isForeground()  // 只在前台处理
        }.doOnNextMainThread {
            // Recovery is checked on the full list, before the level filter below, so faults of
            // levels the alert path drops, such as 5, still reach checkRecovery.
            checkRecovery(it.toMutableList())
        }.map {
            // Levels 1, 5 and any other value never reach checkErrorList; e.g. a list with levels
            // [5, 3] continues as [3].
            it.filter { error ->
                error.level == 7 || error.level == 6 || error.level == 4 || error.level == 3 || error.level == 2
            }   // 只保留需要提示的故障等级
        }.commit {
            checkErrorList(it.toMutableList())
        }

        //网络监听
        netError = checkSystemConnection().commit {
            netErrorDialog?.dismiss()
            netErrorDialog = null
            if (it != 0) {
                netErrorDialog = TipsDialog.create(currentActivity()).apply {
                    setBackground(Color.WHITE)
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    content(it)
                    twoButton(false)
                    setSureClickListener {
                        it.dismiss()
                        netErrorDialog = null
                    }
                    show()
                }
            }
        }
    }

    /**
     * 开始任务前检查实时告警
     */
    fun checkStartTaskWarn(data: TaskCheckContent): Observable<Boolean> {
        // A failed request becomes an empty list, so an error counts as no warnings and the task
        // may start.
        return Api.taskCheckRealTimeWarningList(data).rxData().onErrorReturnItem(
            mutableListOf()
        ).doOnNextMainThread {
            if (it.isNotEmpty()) {
                open = true
                // Passing oldErrorList as the new list finds nothing new, so the open = true set
                // just above is what lets the highest current level reappear, with the flashing
                // animation.
                checkErrorList(oldErrorList, true) // 任务前告警重新检查故障列表
            }
        }.map {
            // The false result is filtered out, so when warnings exist the returned Observable
            // completes without emitting and callers only ever receive true.
            it.isEmpty()   //没有告警才返回true
        }.filter { it }
    }

    /**
     * 检查故障列表
     */
    @Synchronized
    fun checkErrorList(newList: MutableList<ErrorData>, useAnimation: Boolean = false) {
        // The new faults must be worked out before oldErrorList is replaced in the next step;
        // swapping the order would make every fault look like a duplicate.
        Observable.fromCallable {
            newList.filter {
                !oldErrorList.contains(it)  //过滤重复
            }
        }.doOnNextMainThread {
            // From here on oldErrorList holds the whole new list, so the level checks below look
            // at every current fault, not only the new ones.
            oldErrorList = newList
        }.commit {
            if (it.isNotEmpty()) {
                open = true  //有新的故障，直接打开
            }
            // Checks run from most to least severe and each returns early, so only one alert
            // shows: a list with levels 2 and 4 gives the level-4 float window and no tips dialog.
            if (open && oldErrorList.any { it.level == 7 || it.level == 6 }) {
                checkFloatView(
                    R.string.dl_height_warn_tips,
                    R.drawable.dl_deep_red_round_bg,
                    R.drawable.dl_svg_height_warn_icon,
                    useAnimation
                )
                return@commit
            }
            if (open && oldErrorList.any { it.level == 4 }) {
                checkFloatView(
                    R.string.dl_low_warn_tips,
                    R.drawable.dl_red_round_bg,
                    R.drawable.dl_svg_mid_warn_icon,
                    useAnimation
                )
                return@commit
            }
            if (open && oldErrorList.any { it.level == 3 }) {
                checkFloatView(
                    R.string.dl_low_warn_tips_h3,
                    R.drawable.dl_blue_round_bg,
                    R.drawable.dl_svg_low_warn_icon,
                    useAnimation
                )
                return@commit
            }
            // Level 2 goes to the tips dialog rather than the float window; checkTipsDialog
            // decides whether any fault has a code worth showing.
            if (open && oldErrorList.any { it.level == 2 }) {
                checkTipsDialog(useAnimation)
                return@commit
            }
            // Reached only when no branch above matched; with open true that means the list is
            // empty.
            if (!open || oldErrorList.isEmpty()) {
                closeTipsDialog() // 2级故障没了，或者关闭了，或者什么故障都没有时，关闭弹窗
                FloatWindow.get("error_float")?.dismiss() // 关闭故障悬浮窗
                AppLog.collect("float_page_dismiss")
            }
        }
    }

    /**
     * 显示故障浮窗，设置提示文字、背景与图标
     */
    fun checkFloatView(
        tips: Int,
        bg: Int,
        icon: Int,
        hasAnimation: Boolean
    ) {
        // The float window and the tips dialog never show together: the dialog is closed here, and
        // checkTipsDialog dismisses the window in turn.
        closeTipsDialog()
        // Listeners and view lookups are set only when the window is first built; later calls just
        // restyle and reshow the existing window.
        if (FloatWindow.get("error_float") == null) {
            floatViewBuilder?.build()
            floatView = floatViewBuilder?.mView
            floatViewBuilder?.setViewStateListener(object : ViewStateListener {
                override fun onShow() {
                    // Evaluated on every show, so the detail button's visibility follows the page
                    // the window appears on.
                    val currentPageClassName =
                        AppManager.get().getCurrentActivity()::class.java.simpleName    // 获取当前Activity
                    // 锁屏页和登录页隐藏跳转按钮
                    if (currentPageClassName == "LockScreenActivity" || currentPageClassName == "LoginActivity") {
                        floatView?.findViewById<View?>(R.id.dl_jump_detail)
                            ?.visibility = View.INVISIBLE
                    } else {
                        // Only the text update is wrapped in tryCatch; the visibility below is set
                        // either way.
                        tryCatch {
                            floatView?.findViewById<TextView?>(R.id.dl_jump_detail)
                                ?.text = getString(R.string.dl_look_error_detail)
                        }
                        floatView?.findViewById<View>(R.id.dl_jump_detail)?.visibility =
                            View.VISIBLE
                    }
                    super.onShow()
                    AppLog.collect("float_page_show")
                }
            })
            // Closing sets open to false, so checkErrorList keeps the window hidden until a fault
            // not already in oldErrorList arrives.
            floatView?.findViewById<View?>(R.id.dl_close)?.click {
                open = false
                FloatWindow.get("error_float")?.dismiss()
                AppLog.collect("float_close")
            }
            floatView?.findViewById<View?>(R.id.dl_jump_detail)?.click {
                val currentPageClassName = AppManager.get().getCurrentActivity()::class.java.simpleName    // 获取当前Activity
                // On the lock screen the button posts a sticky RxBus event instead of opening the
                // health manager, and open is left unchanged.
                if (currentPageClassName != "LockScreenActivity") {
                    open = false  // 进入二级页面取消故障显示
                    CC.obtainBuilder("HealthMonitoring")
                        .setContext(GsAPP.get())
                        .setActionName("HealthMangerActivity")
                        .build()
                        .call()
                    FloatWindow.get("error_float")?.dismiss()
                } else {
                    RxBus.postStick("REQUEST_CHANGE_AUTO_MODE", "")
                }
                AppLog.collect("float_detail_close")
            }
            floatViewTitle = floatView?.findViewById<TextView?>(R.id.dl_error_title)
            floatIconView = floatView?.findViewById<View>(R.id.dl_error_icon)
        }
        floatViewTitle?.setText(tips)                         // 更新浮窗提示文字
        floatView?.setBackgroundResource(bg)                  // 更新浮窗背景
        floatIconView?.setBackgroundResource(icon)
        FloatWindow.get("error_float")?.changeDismissStatus(false)
        FloatWindow.get("error_float")?.show()
        // Only checkStartTaskWarn asks for the flash; updates from the fault stream use the
        // default false.
        if (hasAnimation) {
            alphaAnimator.start()
        }
    }

    /**
     * 故障恢复弹窗
     */
    @Synchronized
    fun checkRecovery(currentList: MutableList<ErrorData>) {
        Observable.fromCallable {
            currentList
        }.map {
            // Keeps faults with status 2; level-5 faults are kept only when
            // GsCommSDK.fakeAdvancedUser is set.
            it.filter { error ->
                error.status == 2
                        && (GsCommSDK.fakeAdvancedUser || error.level != 5)
            }
        }.commit {
            // An empty result dismisses a showing dialog; one that exists but isn't showing keeps
            // its reference.
            if (it.isEmpty()) {
                recoveryDialog?.takeIf { it.isShowing }?.run {
                    dismiss()
                    recoveryDialog = null
                }
                return@commit
            }
            // The dialog is bound to an activity, so a page change discards the old dialog and
            // creates one for the current activity, wiring its cancel callback to cancelRecovery.
            if (currentActivity() != recoveryDialog?.activity) {
                recoveryDialog?.dismiss()
                recoveryDialog = ErrorRecoveryListDialog(currentActivity())
                recoveryDialog?.cancelRecoveryClick = {
                    cancelRecovery()
                }
            }
            recoveryDialog?.takeIf { dialog -> !dialog.isShowing }?.show()
            // Data is set on every update after show, so a dialog already open refreshes its list
            // in place.
            recoveryDialog?.setData(it.toMutableList())
        }
    }

    /**
     * 检查2级故障弹窗提示
     */
    fun checkTipsDialog(useAnimation: Boolean) {
        Observable.fromCallable {
            // Matches by code across all of oldErrorList, not only level-2 faults.
            oldErrorList.filter {
                filterCode.contains(it.code)
            }
        }.doOnNextMainThread {
            // No match, or a dialog left on another activity, closes the current dialog before the
            // filter below decides whether to open a new one.
            if (it.isEmpty() || (tipsDialog != null && currentActivity() != tipsDialog?.activity)) {
                closeTipsDialog()
            }
        }.filter {
            // A dialog already showing is left alone even if the first matching fault has changed.
            it.isNotEmpty() && (tipsDialog == null || tipsDialog?.isShowing == false)
        }.commit {
            // Only the first match is shown; with codes 20021 and 20004 both present, whichever
            // comes first in oldErrorList sets the message and icon.
            tipsL2ErrorData = it[0]
            val icon = when (tipsL2ErrorData!!.code) {
                20004 -> R.drawable.dl_svg_low_clear_water_icon  // 清水偏低
                20005 -> R.drawable.dl_svg_more_sewage_icon      // 污水偏多
                20021 -> R.drawable.dl_svg_low_electricity_icon  // 电量不足
                20312 -> R.drawable.dl_svg_sim_disconnect_icon   // SIM卡检测中断
                else -> R.drawable.dl_svg_low_electricity_icon   // 默认
            }
            tipsDialog?.dismiss()
            tipsDialog =
                (CommonIconTextTipsDialog(currentActivity()).content(tipsL2ErrorData!!.message)
                    .iconId(icon).singleButton(true).btnConfirmContent(R.string.dl_ok) as CommonIconTextTipsDialog)
                    .onConfirmButtonClicked {
                        // Confirming sets open to false, which keeps both alerts hidden until a
                        // new fault arrives.
                        open = false
                        closeTipsDialog()
                    }
            tipsDialog?.show()
            FloatWindow.get("error_float")?.dismiss() //弹窗出现，消除悬浮窗
            if (useAnimation) {
                alphaAnimator.start()
            }
        }
    }

    internal fun closeTipsDialog() {
        // Does nothing unless the dialog is showing, so a hidden dialog keeps its reference and
        // tipsL2ErrorData.
        tipsDialog.takeIf { it?.isShowing == true }?.run {
            createView?.clearAnimation()
            dismiss()
            tipsDialog = null
            tipsL2ErrorData = null // 注意：这里把缓存清了
        }
    }

    /**
     * 检查系统连接
     */
    fun checkSystemConnection(): Observable<Int> {
        // Fallback used when the WebSocket probe fails or times out: picks the message by whether
        // the current host answers within 5 s.
        val ping = Observable.fromCallable {
            return@fromCallable if (checkHostReachable(BaseUrlReplaceInterceptor.currentHost, 5000).not()) {
                R.string.dl_up_machine_error
            } else {
                R.string.dl_rout_console_error
            }
        }.subscribeOn(Schedulers.io())
        // defer rebuilds the probe on each repeat and takes only the next device status; a status
        // within 6 s maps to 0 and clears any network dialog.
        val wsPing = Observable.defer {
            RxWebSocket.deviceStatus.take(1).map {
                return@map 0
            }.doOnNext {
                netErrorDialog?.dismiss()
                netErrorDialog = null
            }.timeout(6, TimeUnit.SECONDS).onErrorResumeNext(ping)
        }.onErrorReturnItem(R.string.dl_up_machine_error)
        // Repeats the probe through loop(period = 5), passes on only changes, and emits only after
        // 20 s with no further change. If 0, an error id, then 0 again arrive within 20 s, only
        // the last 0 comes through and no dialog appears. The stream ends once getNoticeStatus(1)
        // emits.
        val observable = wsPing.loop(period = 5).distinctUntilChanged()
            .debounce(20, TimeUnit.SECONDS).takeUntil(
                RxWebSocket.getNoticeStatus(1).take(1)
            ).subscribeOn(Schedulers.io())
        return observable
    }

    private fun checkHostReachable(host: String, timeoutMillis: Int): Boolean {
        // When isDefaultIp is false the host counts as reachable without pinging, which selects
        // the console-side message.
        if (!BaseUrlReplaceInterceptor.isDefaultIp) return true
        return try {
            // isReachable returns false on timeout; only an IOException is caught and logged.
            InetAddress.getByName(host).isReachable(timeoutMillis)
        } catch (e: IOException) {
            AppLog.collect("[ping Exception]: $host->$e")
            false
        }
    }

    /**
     * 发送取消恢复信号
     */
    internal fun cancelRecovery() {
        // The dialog is dismissed only when the response reports success; otherwise it stays open.
        cancelRecoveryDisposable = Api.cancelRecovery().loadingDialog().filter {
            it.successed
        }.commit {
            recoveryDialog?.dismiss()
            recoveryDialog = null
        }
    }

    /**
     * Releases the three subscriptions and empties oldErrorList, so after a later start() every
     * fault counts as new again.
     */
    fun stop() {
        cancelRecoveryDisposable?.dispose()
        errorDisposable?.dispose()
        netError?.dispose()
        netErrorDialog?.dismiss()
        oldErrorList.clear()
        recoveryDialog = null
        closeTipsDialog()
    }
}
