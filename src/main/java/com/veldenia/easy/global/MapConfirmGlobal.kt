/*
 * Watches the device-status websocket stream and drives two dialogs: a floor map confirmation
 * dialog and a Wi-Fi floor recognition progress dialog. start() subscribes to
 * RxWebSocket.getDeviceStatus() twice. The first chain reacts only when locationNeedConfirm flips.
 * When it turns true, it fetches the build-map status and then shows the confirmation dialog. The
 * second chain maps each distinct recognition status to showing or dismissing the progress dialog.
 * Both dialogs are held through weak references, so either may already be cleared when touched.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextDropDownDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.weak
import com.veldenia.easy.R
import com.veldenia.gsdatalib.dialog.standard.FloorMapConfirmDialog
import com.veldenia.gsdatalib.dialog.standard.WifiMapRecognitionDialog
import com.veldenia.gsservicesdkgenerate.DisplayParam
import com.veldenia.gsservicesdkgenerate.MapConfirmInfo
import com.veldenia.gsservicesdkgenerate.ScreenParam

object MapConfirmGlobal: BaseGlobal {
    private const val RECOGNITION_SUCCEED = "succeed"
    private const val RECOGNITION_FAILED = "failed"
    private const val RECOGNITION_RECOGNIZING = "recognizing"
    private const val RECOGNITION_CANCELED = "canceled"
    private const val RECOGNITION_INVALID = "invalid"

    private var mDialog: CommonTextDropDownDialog? by weak()
    private var mapRecognitionDialog: CommonIconTextTipsDialog? by weak()

    override fun start() {
        monitorWifiMapRecognition()
        RxWebSocket.getDeviceStatus()
                .map {
                    // A missing or unreadable locationNeedConfirm counts as false. The status and
                    // result pass through toString(), so an absent value arrives as text, which
                    // the "null" check below relies on.
                    MapConfirmInfo(it["locationNeedConfirm"].toBooleanOrDefault(false),
                            it["slamFloorRecognitionStatus"].toString(),
                            it["slamFloorRecognitionResult"].toString())
                }
                .distinctUntilChanged { t1, t2 ->
                    return@distinctUntilChanged t1.needConfirm == t2.needConfirm
                }.doOnNextMainThread {
                    // distinctUntilChanged compares only needConfirm. While it stays true, a new
                    // status or result does not open the dialog again.
                    if(!it.needConfirm){
                        dismissMapConfirmDialog()
                    }
                }
                .filter { it.needConfirm }
                .flatMap {
                    // With no usable recognition, no map is recommended. Otherwise the recognition
                    // result becomes the recommended map; for example, status "succeed" with
                    // result "F2" gives ScreenParam("slam_wifi", "F2").
                    val param = if (it.state == "null" || it.state == "invalid") {
                        ScreenParam()
                    } else {
                        ScreenParam("slam_wifi", it.recommendedMap)
                    }
                    // flatMap makes the dialog wait until the map status lookup emits.
                    FloorMapConfirmDialog.getBuildMapsStatues(param)
                }
                .commit {
                    showMapFloorConfirmDialog(it)
                }
    }

    /**
     * 监听slam里的楼层识别状态（slamFloorRecognitionStatus）
     */
    private fun monitorWifiMapRecognition() {
        RxWebSocket.getDeviceStatus()
                .map {
                    it["slamFloorRecognitionStatus"].toString()
                }
                .distinctUntilChanged()
                .commit {
                    // Any other status, such as "null", matches no branch and changes nothing.
                    when(it) {
                        RECOGNITION_SUCCEED -> dismissWifiMapRecognitionDialog()
                        RECOGNITION_FAILED -> {
                            dismissWifiMapRecognitionDialog()
                            infoToast(getString(R.string.manual_floor_confirmation))
                        }
                        RECOGNITION_RECOGNIZING -> showWifiMapRecognitionDialog()
                        RECOGNITION_CANCELED -> dismissWifiMapRecognitionDialog()
                        RECOGNITION_INVALID -> dismissWifiMapRecognitionDialog()
                    }
                }
    }

    private fun showMapFloorConfirmDialog(displayParam: DisplayParam) {
        // The previous dialog is closed first, so repeated triggers leave only one open.
        mDialog?.superDismiss()
        mDialog = FloorMapConfirmDialog(currentActivity(), displayParam)
        mDialog?.show()
    }

    private fun dismissMapConfirmDialog(){
        // Dismisses only a dialog that is still referenced and visible.
        if (mDialog?.isShowing == true) {
            mDialog?.superDismiss()
        }
    }

    private fun showWifiMapRecognitionDialog() {
        mapRecognitionDialog?.superDismiss()
        mapRecognitionDialog = WifiMapRecognitionDialog(currentActivity())
        mapRecognitionDialog?.show()
    }

    private fun dismissWifiMapRecognitionDialog() {
        if (mapRecognitionDialog?.isShowing == true) {
            mapRecognitionDialog?.superDismiss()
        }
    }
}
