/*
 * Runs a dock test from a settings screen once the user confirms a tip dialog. It reads the device
 * status once over the web socket. If the robot reports that it is located, it loads the points of
 * the current map and asks the server to start a dock test on the first point of type 1 or 13.
 * startCheck reduces this chain to one result code. startDockTest turns that code into one
 * outcome: opening the initial positioning screen through CC, showing a tip, or opening
 * DockTestDialog to report success or the failure reason.
 */
package com.brabevan.settingmodule.pointaction.docktestfors

import android.os.Bundle
import com.billy.cc.core.component.CC
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.pointaction.dialog.DockTestDialog
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import kotlinx.android.synthetic.main.set_activity_dock_test_for_s.*

@Presenter(DockTestForSPresenterImpl::class)
class DockTestForSActivity : BaseActivity<DockTestForSContract.DockTestForSPresenter>(), DockTestForSContract.DockTestForSView {

    override fun getLayoutID() = R.layout.set_activity_dock_test_for_s

    override fun initView() {
        setTitle(getString(R.string.pile_test_title))
        // The click only shows the confirmation dialog, and the test starts only from its confirm
        // button, which then dismisses the dialog.
        btnStart.click {
            //检测机器人当前状态
            CommonTextTipsDialog(this).content(R.string.set_str_action_manager_list_dock_test_tips).onConfirmButtonClicked {
                startDockTest()
                dismiss()
            }.show()
        }
    }

    private fun startDockTest() {
        // commit receives the single code from startCheck and handles only 2, 3 and 4, because the
        // flatMap in startCheck always replaces the intermediate code 1.
        startCheck().loadingDialog().bindOnDestroy()
                .commit { r ->
                    when (r) {
                        // The robot has no location, so the "Easy" component's
                        // InitialPositioningActivity action is called with both bundle flags set
                        // to true.
                        2 -> {
                            var bundle: Bundle? = Bundle()
                            bundle!!.putBoolean("showSelectMapBar", true)
                            bundle.putBoolean("initExistDirect", true)
                            CC.obtainBuilder("Easy")
                                    .setContext(this)
                                    .setActionName("InitialPositioningActivity")
                                    .addParam("bundle", bundle)
                                    .build().call()
                        }
                        3 -> {
                            TipsDialog.create(this)
                                    .title(getString(R.string.common_util_tips))
                                    .content(getString(R.string.set_dock_test_for_s_tips7))
                                    .twoButton(false)
                                    .show()
                        }
                        // The server has accepted the test, and DockTestDialog's callback reports
                        // a status where 0 gives the success title and text, and any other value
                        // shows failReason under the failure title.
                        4 -> {
                            DockTestDialog { status, failReason ->
                                TipsDialog.create(this@DockTestForSActivity)
                                        .title(getString(if (status == 0) R.string.common_util_tips else R.string.set_str_dock_fail))
                                        .content(if (status == 0) getString(R.string.set_str_dock_success) else failReason)
                                        .twoButton(false)
                                        .show()
                            }.show()
                        }
                    }
                }
    }

    // first() takes one status emission, and locationStatus becomes a boolean through
    // toBooleanOrDefault. For example, with a true status and points of types 5, 13 and 1, the
    // filter keeps the 13 and 1 points, the 13 point is tested and the chain emits 4.
    private fun startCheck(): Observable<Int> {
        return RxWebSocket.getDeviceStatus()
                .first().map { it.get("locationStatus").toBooleanOrDefault() }
                .map { if (it) 1 else 2 }
                .flatMap { t ->
                    if (t == 1) {
                        Api.positions(GsSDK.getCurrentMapName(), true)
                                .rxData()
                                .map { pointList -> pointList.filter { it.type == 1 || it.type == 13 } }
                                .flatMap { filteredPointList ->
                                    if (filteredPointList.isEmpty())
                                        Observable.just(3) //不存在充电桩
                                    else {
                                        // Only the first matching point is tested, in the order
                                        // the server returned the points.
                                        var pile = filteredPointList.first()
                                        // map { 4 } discards the response data, so the code only
                                        // signals that the start call succeeded.
                                        Api.startDockTest(pile.mapName, pile.name)
                                                .rxData().map { 4 } //开始检测
                                    }
                                }
                    } else
                        Observable.just(2) //机器人没有建图和定位
                }
    }
}
