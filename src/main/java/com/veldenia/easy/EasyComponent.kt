/*
 * Routes named actions that arrive over the CC component bus to the screens, dialogs and checks of
 * the Easy module. onCall switches on the action name, and most branches open an Activity through
 * the reified startActivity helper. That helper copies the caller's "bundle" parameter into the
 * Intent and reports success back by callId. Some branches first run an Rx chain, such as
 * unloading a brush, reading a robot parameter or checking sensor state, and open the screen only
 * when that chain commits. The TaskStartCheck action is answered asynchronously: onCall returns
 * true and checkTaskStart sends the result later.
 */
package com.veldenia.easy

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.LifecycleOwner

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.http.TaskCheckOperation
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.easy.R
import com.veldenia.easy.activation.scanwifi.ScanWifiCodeActivity
import com.veldenia.easy.autowork.RobotWorkStatusSyncer
import com.veldenia.easy.brush.ChangeBrushActivity
import com.veldenia.easy.checkdevice.CheckDeviceActivity
import com.veldenia.easy.dialog.MapListDialog
import com.veldenia.easy.global.FloatGlobal
import com.veldenia.easy.home.HomeActivity
import com.veldenia.easy.initialpositioning.InitialPositioningActivity
import com.veldenia.easy.initialpositioning.MorePositioningActivity
import com.veldenia.easy.manager.manualcover.ManualCoverActivity
import com.veldenia.easy.mapedit.MapEditActivity
import com.veldenia.easy.maplist.MapListActivity
import com.veldenia.easy.mapselect.MapSelectActivity
import com.veldenia.easy.nav.NavHomeActivity
import com.veldenia.easy.onclean.OnCallCleanActivity
import com.veldenia.easy.qrcodemode.QrCodeScanModeActivity
import com.veldenia.easy.rampassist.RampAssistActivity1
import com.veldenia.easy.sline.home.SLineHomeActivity
import com.veldenia.easy.sline.home.setting.SLineSettingActivity
import com.veldenia.easy.autowork.AutoWorkActivity
import com.veldenia.easy.task.select.SelectTaskActivity
import com.veldenia.easy.utils.DropDownMenuInjector
import com.veldenia.easy.utils.TaskStartCheck
import com.veldenia.easy.view.ElevatorAbnormalSensorDialog
import com.veldenia.easy.webview.SensorData3DWebViewActivity
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import com.norman.webviewup.lib.WebViewUpgrade

import java.util.concurrent.TimeUnit

class EasyComponent : IComponent {
    /**
     * Runs when the component instance is created, so status syncing is installed before any
     * action is handled.
     */
    init {
        // 实时同步机器人工作状态
        RobotWorkStatusSyncer.install()
    }

    /**
     * The default onNextStep in checkTaskStart calls back into this component by this same name.
     */
    override fun getName() = "Easy"

    /*这里返回的bool值表示结果的返回方式  true:异步返回结果   false:同步返回结果*/
    override fun onCall(cc: CC): Boolean {
        // Each branch matches the action name exactly; an unknown name hits the empty else and
        // returns false.
        when (cc.actionName) {
            "initDropDownMenu" -> DropDownMenuInjector.injection
            "mapListDialog" -> {
                val callId = cc.callId
                MapListDialog(cc.context, showScene = true, onSureClick = { dialog, s, _, mapName ->
                    Api.maps().rx()
                        .map {
                            // A null data list becomes empty, so the duplicate check below passes
                            // for any name.
                            it.data?.map { it.name } ?: listOf<String>()
                        }
                        .filter {
                            // If the typed name already exists, a toast is shown and the item is
                            // dropped, so commit never runs and the dialog stays open.
                            val contain = it.contains(mapName)
                            if (contain) infoToast(getString(R.string.map_name_already_in_used))
                            !contain
                        }
                        .commit {
                            // Hands scene and name to DataManagerComponent's ScanMapActivity
                            // action, then closes the dialog.
                            CC.obtainBuilder("DataManagerComponent")
                                .setContext(cc.context)
                                .setActionName("ScanMapActivity")
                                .addParam("bundle", Bundle().apply {
                                    putString("mapScene", s)
                                    putString("mapName", mapName)
                                })
                                .build()
                                .callAsync()
                            dialog.dismiss()
                        }
                }).show()
                // The result is sent right after the dialog is shown, not after the user confirms,
                // using the callId captured before the dialog opened.
                CC.sendCCResult(callId, CCResult.success("dialog", Unit))
            }
            "AutoWorkActivity" -> {
                AppLog.collect("start AutoWorkActivity")
                startActivity<AutoWorkActivity>(cc)
            }
            "SelectTaskActivity" -> {
                startActivity<SelectTaskActivity>(cc)
            }
            "MapListActivity" -> {
                startActivity<MapListActivity>(cc)
            }
            "HomeActivity" -> {
                startActivity<HomeActivity>(cc)
            }
            "MapEditActivity" -> startActivity<MapEditActivity>(cc)
            "ElevatorAbnormalSensorDialogInit" -> {
                //初始化电梯传感器异常弹框
                ElevatorAbnormalSensorDialog.init()
                CC.sendCCResult(cc.callId, CCResult.success())
            }
            "OnCleanActivity" -> startActivity<OnCallCleanActivity>(cc)
            "PointEdit" -> {
                // PointEdit reuses MapEditActivity but writes controlMode POINTS into the caller's
                // bundle; the cast needs a Bundle under "bundle" and throws on null or any other
                // type.
                cc.params["bundle"].let {
                    it as Bundle
                    it.putSerializable("controlMode", MapEditActivity.ControlMode.POINTS)
                }
                startActivity<MapEditActivity>(cc)
            }
            "ManualCoverActivity" -> startActivity<ManualCoverActivity>(cc)

            "CheckDeviceActivity" -> startActivity<CheckDeviceActivity>(cc, false)

            "ChangeBrushActivity" -> {
                // wantStatus defaults to 1; the unload request is held one extra second behind a
                // loading dialog, and the screen opens only after the chain commits.
                cc.getParamItem("wantStatus", 1)
                    .let { wantStatus ->
                        Api.unloadBrush(wantStatus)
                            .rxData()
                            .delay(1, TimeUnit.SECONDS)
                            .loadingDialog()
                    }.commit {
                        startActivity<ChangeBrushActivity>(cc)
                    }
            }

            "MapSelectActivity" -> startActivity<MapSelectActivity>(cc, true)
            "NavHomeActivity" -> {
                // Navigation home needs a current map; with an empty name the user sees a toast
                // and false is returned without opening anything.
                if (GsSDK.currentMapName.isEmpty()) {
                    val tip = getString(R.string.easy_nav_home_tips_current_map_unset)
                    infoToast(tip)
                    return false
                }
                // Posted before the screen starts, so subscribers to NAV_HOME_REENTER get it ahead
                // of the new Activity.
                RxBus.post("NAV_HOME_REENTER", "")
                startActivity<NavHomeActivity>(cc)
            }
            "QrCodeScanModeActivity" -> startActivity<QrCodeScanModeActivity>(cc)
            "IsShowFloat" -> {
                // The float is shown when the parameter is absent, because the default is true.
                val isShowFloat = cc.getParamItem<Boolean>("isShowFloat", true)
                if (isShowFloat)
                    FloatGlobal.showFloat()
                else
                    FloatGlobal.hideFloat()
            }
            "SensorData3DWebViewActivity" -> {
                startSensorData3DWebViewActivity(cc)
            }
            "TaskStartCheck" -> {
                // True tells CC the result comes later; checkTaskStart sends it by callId once the
                // check ends.
                checkTaskStart(cc)
                return true
            }
            "InitialPositioningActivity" -> startActivityWithConfig(cc)
            "SLineMainHome" -> startActivity<SLineHomeActivity>(cc, true)
            "SLineSetting" -> startActivity<SLineSettingActivity>(cc)

            "ScanWifiCodeActivity" -> {
                startActivity<ScanWifiCodeActivity>(cc)
            }
            "RampAssistActivity"->startActivity<RampAssistActivity1>(cc)
            else -> {}
        }
        // Branches that open a screen after an Rx chain still return false here; their result is
        // sent from startActivity when the chain commits.
        return false
    }

    /**
     * Reads the disable-select-point parameter, falling back to "false" on error, then sets the
     * scrubber's auto_mode to false, ignoring that call's errors and passing the flag through.
     * Example: parameter "true" with normalUser true opens MorePositioningActivity; if either is
     * false, InitialPositioningActivity opens.
     */
    private fun startActivityWithConfig(cc: CC) {
        Api.robotParamByName("/strategy/console/disable_select_point_init")
            .rxData()
            .onErrorReturnItem(
                RobotParamList(
                    "/strategy/console/disable_select_point_init",
                    "",
                    "false"
                )
            )
            .map { it.value.toBooleanOrDefault() }
            .flatMap { bool ->
                Api.operateScrubberDevice(mutableListOf(ScrubberConfigBean("auto_mode","bool","false")))
                    .rxData()
                    .onErrorReturn {
                        ""
                    }
                    .map { bool }
            }
            .loadingDialog()
            .commit {
                val cantSelectPoint = it
                // normalUser is false when the bundle or the key is absent.
                val isNormalUser = cc.getParamItem<Bundle?>("bundle")?.getBoolean("normalUser", false) ?: false
                if (isNormalUser && cantSelectPoint) {
                    //普通权限用户下、如果不能选点、就先去更多定位页面
                    startActivity<MorePositioningActivity>(cc)

                } else {
                    //其他情况就直接去定位页面
                    startActivity<InitialPositioningActivity>(cc)
                }

            }
    }

    private fun startSensorData3DWebViewActivity(cc: CC) {
        // The 3D view is offered only when the sensor-data feature is on and the app is not in
        // remote control; otherwise a not-supported toast is shown.
        if (GsCommSDK.getRobotFeatures().isSensorDataEnabled && !BaseUrlReplaceInterceptor.isRemoteControl()) {
            // The WebView upgrade must finish before the sensor list is requested, because the
            // request is chained inside flatMap.
            WebViewUpgrade.upgrade()
                .flatMap {
                    Api.sensorList()
                }
                .rxData()
                .map { it.asJsonObject }
                .map {
                    // True if any sensor reports isOpen. Example: [{isOpen:false},{isOpen:true}]
                    // gives true, so a multi-client toast is shown instead of opening the view.
                    it.getAsJsonArray("sensors").any { element ->
                        element.asJsonObject.getAsJsonPrimitive("isOpen").asBoolean
                    }
                }
                .loadingDialog()
                .commit {
                    if (it) {
                        infoToast(getString(R.string.multi_client_not_support))
                    } else {
                        startActivity<SensorData3DWebViewActivity>(cc)
                    }
                }
        } else {
            infoToast(getString(R.string.this_feature_is_not_supported_yet))
        }
    }

    private fun checkTaskStart(cc: CC) {
        val taskType = cc.getParamItem<String>("taskType")
        val taskContent = cc.getParamItem<Any>("taskContent")
        // operation defaults to START's name, and every flag read below defaults to true when the
        // caller leaves it out.
        val operation = cc.getParamItem<String?>("operation") ?: TaskCheckOperation.START.operationName
        val autoExitLocation = cc.getParamItem<Boolean?>("autoExitLocation") ?: true
        val showCountDownDialog = cc.getParamItem<Boolean?>("showCountDownDialog") ?: true
        val checkWarningList = cc.getParamItem<Boolean?>("checkWarningList") ?: true
        val checkAutoSleep = cc.getParamItem<Boolean?>("checkAutoSleep") ?: true
        // If no callback is given, the task is posted as a sticky event keyed by taskType, so
        // AutoWorkActivity can read it after this synchronous call opens it.
        val onNextStep: (String, Any) -> Unit = cc.getParamItem<((String, Any) -> Unit)?>("onNextStep")
            ?: { taskType, taskContent ->
                RxBus.postStick(taskType, taskContent)
                CC.obtainBuilder("Easy")
                    .setContext(cc.context)
                    .setActionName("AutoWorkActivity")
                    .build()
                    .call()
            }
        val checkStart = TaskStartCheck(
            cc.context,
            autoExitLocation,
            showCountDownDialog,
            checkWarningList,
            checkAutoSleep,
            onNextStep
        )
        // The chain is tied to the current activity's destroy, and the cast requires that activity
        // to be a LifecycleOwner. materialize turns each signal into a Notification, and take(1)
        // keeps only the first, so one result is sent: an item gives "Succeeded", completion with
        // no item gives an empty success, and an error gives its message.
        checkStart.startUp(taskType, taskContent, operation)
            .bindonDestroy(currentActivity() as LifecycleOwner)
            .materialize()
            .take(1)
            .commit {
                val result = when {
                    it.isOnNext -> CCResult.success("TaskStartCheck", "Succeeded")
                    it.isOnComplete -> CCResult.success()
                    else -> CCResult.error(it.error?.message)
                }
                CC.sendCCResult(cc.callId, result)
            }
    }

    /**
     * For MapEditActivity a non-empty mapName in the bundle is required; if it is missing, a
     * warning toast and an error result are sent and nothing starts. Android requires NEW_TASK
     * when starting from a non-Activity context. clearTop adds CLEAR_TOP so an existing instance
     * is reused. Success is reported right after startActivity returns.
     */
    private inline fun <reified T : Activity> startActivity(cc: CC, clearTop: Boolean = false) {
        val c = cc.context
        val intent = Intent(c, T::class.java)
        if (T::class.java == MapEditActivity::class.java) {
            val mapName = cc.params["bundle"].let {
                it as Bundle
                it.getString("mapName")
            }
            if (mapName.isNullOrEmpty()) {
                warnToast("mapName is empty")
                CC.sendCCResult(cc.callId, CCResult.error("mapName is empty"))
                return
            }
        }
        if (c !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        cc.getParamItem<Bundle?>("bundle")?.apply {
            intent.putExtras(this)
        }
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        c.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
