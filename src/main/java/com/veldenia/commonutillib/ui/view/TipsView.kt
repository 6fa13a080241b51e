/*
 * A status overlay view that, when placed on a screen, ties global robot prompts to that screen's
 * lifecycle. On each resume it subscribes to bus and WebSocket streams that show or dismiss the
 * emergency-stop, manual-intervention and pedal dialogs. The same resume also shows a toast when
 * an emergency stop is released and flips auto mode when the robot's mode button is pressed. On
 * pause it commits DestroyGsDialogListener, and on the listed control-centre screens it fills the
 * robot warning counter once. The companion object holds the shared Retrofit service and, when the
 * class loads, registers the title-menu actions with GsCommSDK.
 */
package com.veldenia.commonutillib.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.dovar.dtoast.DToast
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.RxLife
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.ui.dialog.GlobalDialog
import com.veldenia.commonutillib.ui.dialog.EmergencyStopDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.exist
import com.veldenia.commonutillib.util.getString
import com.google.gson.JsonObject
import io.reactivex.Observable
import java.util.concurrent.ConcurrentMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

class TipsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : View(context, attributeSet), LifecycleOwnerScope {

    //全局弹窗缓存，首次使用时反射创建
    @Suppress("UNCHECKED_CAST")
    val emergencyStopDialog: EmergencyStopDialog = run {
        // The cache is shared with other global dialogs and keyed by dialog class, so every
        // TipsView on any screen reuses one emergency-stop dialog.
        val cache = GsBaseGlobalDialog.Companion.Config.cache as ConcurrentMap<Class<*>, Any>
        var dialog = cache[EmergencyStopDialog::class.java]
        if (dialog == null) {
            val created: GsBaseGlobalDialog = try {
                // The no-argument constructor is tried first, with access forced so a private
                // constructor still works. Any exception from it falls through to the constructor
                // that takes a Context.
                EmergencyStopDialog::class.java.getDeclaredConstructor()
                    .apply { isAccessible = true }
                    .newInstance()
            } catch (e: Exception) {
                // The fallback passes the application object from GsAPP, not this view's context,
                // so the cached dialog is not tied to one activity.
                EmergencyStopDialog::class.java.getDeclaredConstructor(Context::class.java)
                    .apply { isAccessible = true }
                    .newInstance(GsAPP.get())
            }
            // The window type is set before the dialog is cached, so later readers get a
            // configured window; a dialog without a window is cached as is.
            created.window?.setType(GsBaseGlobalDialog.Companion.Config.type)
            // If two views race to create the dialog, putIfAbsent returns the instance stored
            // first and the newly built one is dropped, so only one copy is ever used.
            dialog = cache.putIfAbsent(EmergencyStopDialog::class.java, created) ?: created
        }
        dialog as EmergencyStopDialog
    }
    /**
     * Lazy, so the dialog is built on its first show or dismiss; a false flag arriving first still
     * builds it just to dismiss it.
     */
    val manualDialog: GsBaseDialog<*> by lazy { GlobalDialog(ManualDialogFactory(context)) }
    val pedalDialog: GsBaseDialog<*> by lazy { GlobalDialog(PedalDialogFactory(context)) }

    /**
     * 在操作界面才生效
     */
    private val mainActivity = "MapSelectActivity"
    /**
     * 这些页面不进入自动模式提示
     */
    private val disableAutoModeActivitys = arrayListOf("LoginActivity")
    init {
        if (!isInEditMode) {
            // Runs on every pause of the host.
            RxLife.with(this).lifecycle.filter { it == Lifecycle.Event.ON_PAUSE }.commit(DestroyGsDialogListener)

            // initWebSocket is called on every resume, not once, so a pause and resume cycle
            // subscribes its streams again.
            RxLife.with(this).lifecycle.filter { it == Lifecycle.Event.ON_RESUME }.commit { initWebSocket() }

            // Matching is by substring of the context's fully qualified class name, so this relies
            // on the view being inflated with its activity as context.
            val className = context.javaClass.name

            // Only MapSelectActivity hosts get TipsTriggerLifecycleListener, and it receives every
            // lifecycle event.
            if (className.contains(mainActivity)) {
                RxLife.with(this).lifecycle.commit(TipsTriggerLifecycleListener)
            }
            //控制中心
            if (className.contains(mainActivity) ||
                className.contains("QrCodeScanModeActivity") ||
                className.contains("SelectTaskActivity") ||
                context.javaClass.simpleName == "HomeActivity" ||
                className.contains("SLineHomeActivity")
            ) {
                // first keeps only the first ON_RESUME, so the menu is shown and the counter wired
                // once per view, not on every resume.
                RxLife.with(this).lifecycle
                    .filter {
                        // The filter repeats the outer host test on every event. HomeActivity is
                        // an exact simple-name match, so SLineHomeActivity needs its own contains
                        // check.
                        context.javaClass.name.contains("MapSelectActivity") ||
                            context.javaClass.name.contains("QrCodeScanModeActivity") ||
                            context.javaClass.name.contains("SelectTaskActivity") ||
                            context.javaClass.simpleName == "HomeActivity" ||
                            context.javaClass.name.contains("SLineHomeActivity")
                    }
                    .first { it == Lifecycle.Event.ON_RESUME }
                    .commit {
                        // Casting context to Activity assumes an activity host. findViewById may
                        // return null on a layout without this id, and that null is passed to the
                        // updater.
                        val tvRobotWarningCount =
                            (context as Activity).findViewById<TextView>(R.id.tv_robot_warning_count)
                        (context as Activity).findViewById<LeftMenu>(R.id.left_menu)?.show()

                        // Level 5 errors are counted only for fake advanced users. For example,
                        // with 3 errors where one has level 5, the count is 2.
                        RxWebSocket.getErrorStatus()
                            .map(VisibleErrorFilter)
                            .bindonDestroy(this@TipsView)
                            .commit(RobotWarningCountUpdater(tvRobotWarningCount))
                    }

            }
        }

    }

    private fun initWebSocket() {

        //接收到紧急停止，显示全局弹窗
        RxBus.toListenerStick<Boolean>(1001)
            .flatMap(EmergencyStatusStream)
            .flatMap(EmergencyStatusLoader)
            .bindToLifecycle(this)
            .commit {
                // The show flag comes from the bus, the auto-resume flag from the device status, and
                // the type and method from the robot params.
                if(it.emergencyShow){
                    // setEmergencyStatus returns the dialog, so the status is applied before show
                    // on each true event.
                    emergencyStopDialog.setEmergencyStatus(it)
                    .show()
                }else{
                    emergencyStopDialog.dismiss()
                }

            }

        //接收到人工介入，显示全局弹窗
        RxBus.toListenerStick<Boolean>(1005)
            .bindToLifecycle(this)
            .commit {
                // The flag decides show or dismiss, so a repeated true or false only repeats that
                // call on the same lazy dialog.
                if (it) {
                    manualDialog.show()
                } else {
                    manualDialog.dismiss()
                }

            }

        //接收到确认踩踏板，显示全局弹窗
        RxBus.toListenerStick<Boolean>(1004)
            .bindToLifecycle(this)
            .commit {
                if (it) {
                    pedalDialog.show()
                } else {
                    pedalDialog.dismiss()
                }

            }

        //接收到解除紧急停止，给用户一个toast提示
        RxWebSocket.getNoticeStatus(1131)
            .map(StatusCodeParser)
            .bindToLifecycle(this)
            .commit {
                // The parsed code is acted on only when it is 4. Codes 0 to 3 and any other value
                // are ignored.
                when (it) {
                    0, 1, 2, 3 -> {
                    }
                    4 -> {
                        // The text comes from the library's string resources and is shown through
                        // showToast.
                        showToast(getString(R.string.common_util_str_emergency_resumed_non_task))
                    }
                    else -> {
                    }
                }
            }

        //接收机器人状态，发现切换自动模式就点掉
        if (!disableAutoModeActivitys.exist {
                // Hosts whose class name contains an entry of disableAutoModeActivitys skip the
                // whole auto-mode subscription below, since it is the if's only statement.
                context.javaClass.name.contains(it)
            })

                // Each press of the robot's mode button (modeButton turning true) switches the mode.
                RxWebSocket.getDeviceStatus()
                    .distinctUntilChanged(ModeButtonFlag)
                    .filter(ModeButtonPredicate)
                    .map(AutoModeFlag)
                    .bindToLifecycle(this)
                    .commit {
                        // The lock screen gets the current auto-mode flag as a string on the bus
                        // instead of a device command.
                        if (context.javaClass.name.contains("LockScreenActivity")) {
                            RxBus.post("REQUEST_CHANGE_AUTO_MODE", it.toString())
                        } else {
                            // The command sends the inverse of the current flag. If auto mode is
                            // true, "false" is sent, so each press toggles the mode. The response
                            // is only subscribed to and not checked.
                            service.operateScrubberDevice(
                                listOf(
                                    Service.OperateScrubberDevice(
                                        "auto_mode",
                                        "bool",
                                        (!it).toString()
                                    )
                                )
                            ).rxData().commit()
                        }
                    }


    }

    /**
     * The combined state behind the emergency dialog: whether to show it and how the stop may
     * resume.
     */
    data class EmergencyStatus(
        val emergencyShow: Boolean,
        val emergencyStopAutoResume: Boolean,
        val emergencyType: Int,
        val emergencyAutoResumeMethod: Int,
    )


    /**
     * The toast inflates the library's custom layout, writes msg into toast_text and is shown
     * centred for the long duration.
     */
    private fun showToast(msg:String) {
        DToast.make(context)
            .setView(
                View.inflate(context, R.layout.common_view_custom_toast, null)
            )
            .setText(R.id.toast_text, msg)
            .setGravity(Gravity.CENTER, 0, 0)
            .showLong()
    }


    /**
     * The Retrofit endpoints used by this view, built once in the companion object.
     */
    interface Service {
        @POST("/gs-robot/cmd/operate_scrubber_device")
        fun operateScrubberDevice(@Body data: List<OperateScrubberDevice>): Observable<GsResponseBean<String>>

        /**
         * One device command given as name, type tag and string value. For auto mode that is
         * "auto_mode", "bool" and "true" or "false". delayTime defaults to 0 when not set.
         */
        data class OperateScrubberDevice(
            var name: String,
            var type: String,
            var value: String,
            var delayTime: Long = 0
        )

        /**
         * Returns a GsCall rather than an Observable, unlike operateScrubberDevice.
         */
        @GET("/gs-robot/real_time_data/robot_status")
        fun robotStatus(): GsCall<GsResponseBean<RobotWorkStatus>>

        /**
         * statusData stays an untyped JsonObject, so its fields are read by key wherever it is
         * used.
         */
        data class RobotWorkStatus(
            var robotStatus: RobotStatus,
            var statusData: JsonObject,
        )

        data class RobotStatus(
            var map: MapDataInfo,
            var workType: String,
            var workTypeId: Int
        )
        /**
         * Each entry is one parameter as namespace, type and string value.
         */
        @GET("/gs-robot/data/robot_param_list")
        fun robotParamList(): GsCall<GsResponseBean<List<RobotParamList>>>

        /**
         * 机器人参数列表
         */
        data class RobotParamList(
            var namespace: String,
            var type: String,
            var value: String,

            ){
            // Declared in the body, so it is left out of the generated equals, hashCode, toString
            // and copy, and it stays null unless set after construction.
            var limit:Limit?=null
        }
        /**
         * 参数上下限
         */
        data class Limit(
            var lower_bound: String,
            var upper_bound: String
        )
        /**
         * 地图信息
         */
        data class MapDataInfo(
            var DIYPngName: String,
            var createdAt: String,
            var dataFileName: String,
            var extendDataFileName: String,
            var id: String,
            var lethalPgmName: String,
            var lethalPngName: String,
            var name: String,
            var obstacleFileName: String,
            var pgmFileName: String,
            var pngFileName: String,
            var slopeFileName: String,
            var yamlFileName: String,
            var md5: String,
            var updatedAt: String,
            var mapInfo: MapInfo,
        )

        /**
         * 地图参数
         */
        data class MapInfo(
            var gridHeight: Int,
            var gridWidth: Int,
            var originX: Double,
            var originY: Double,
            var resolution: Double
        )


    }

    /**
     * 全局单例api，用于接收机器人状态
     */
    companion object {
        /**
         * Created once when the class is initialised and shared by every TipsView instance and by
         * code in the same module.
         */
        internal val service: Service = toRetrofitService(Service::class)
        /**
         * What each menu entry opens, given the context of the screen it is clicked on.
         */
        private val titleIconFunction1: (Context) -> Unit = ShowLogoutTipsAction
        /**
         * Each of these values is one of the action functions mapped to a title-menu view id
         * below.
         */
        private val titleIconFunction2: (Context) -> Unit = OpenTaskReportList
        private val titleIconFunction3: (Context) -> Unit = OpenDataManage
        private val titleIconFunction4: (Context) -> Unit = OpenDevicesState
        private val titleIconFunction5: (Context) -> Unit = OpenCleanConfiguration
        private val titleIconFunction6: (Context) -> Unit = OpenFloorPanel
        private val titleIconFunction7: (Context) -> Unit = OpenSiteMain
        private val titleIconFunction8: (Context) -> Unit = OpenSettings
        private val titleIconFunction9: (Context) -> Unit = OpenInitialPositioning
        private val titleIconFunction10: (Context) -> Unit = OpenDelayTaskList
        private val titleIconFunction11: (Context) -> Unit = OpenHealthManager
        private val titleIconFunction12: (Context) -> Unit = OpenNetworkManager
        private val titleIconFunction13: (Context) -> Unit = ShowLocationStatusDialog

        /**
         * The companion init runs once per class load, so the menu actions are registered the
         * first time TipsView is used, before any instance exists. The map pairs thirteen view ids
         * with the thirteen actions.
         */
        init {
            //功能展示区点击
            GsCommSDK.installTitleIconFunction(
                mapOf(
                    R.id.tv_title_fun_toggle_logout to titleIconFunction1,
                    R.id.tv_title_fun_toggle_task_report to titleIconFunction2,
                    R.id.tv_title_fun_toggle_data_management to titleIconFunction3,
                    R.id.tv_title_fun_toggle_device_status to titleIconFunction4,
                    R.id.tv_title_fun_toggle_cleaning_config to titleIconFunction5,
                    R.id.tv_title_fun_toggle_floor_management to titleIconFunction6,
                    R.id.tv_title_fun_toggle_buildings_management to titleIconFunction7,
                    R.id.tv_title_fun_toggle_system_settings to titleIconFunction8,
                    R.id.tv_title_fun_toggle_relocation_status to titleIconFunction9,
                    R.id.tv_title_fun_toggle_delay_task to titleIconFunction10,
                    R.id.tv_title_fun_toggle_health_management to titleIconFunction11,
                    R.id.tv_title_fun_toggle_network_manger to titleIconFunction12,
                    R.id.common_stv_title_menu_stains_task to titleIconFunction13,
                )
            )
        }
    }
}
