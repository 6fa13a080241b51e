/*
 * Shows the current map, starts detection through the presenter once the map view has committed,
 * and reacts to status codes pushed into receiveCode. Code 1030 closes any open dialog, 1031
 * closes the screen, and 1032 opens an ActionPointDialog filled with the reported position and
 * angle. Confirming that dialog calls the "actionManageList" action on "SettingComponentCC" and
 * then finishes. Leaving the screen subscribes to presenter.stopDetect().
 */
package com.brabevan.settingmodule.pointaction.actionpointadd

import android.annotation.SuppressLint
import android.app.Dialog
import com.billy.cc.core.component.CC
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.pointaction.dialog.ActionPointDialog
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.NotScanActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.http.NoticeStatus
import com.veldenia.commonutillib.ui.view.hide
import com.veldenia.commonutillib.util.normal2EnUnit
import com.veldenia.gsdatalib.GsSDK
import kotlinx.android.synthetic.main.setting_activity_point_action_detect.*

/**
 * 添加充电桩界面
 */
@NotScanActivity
@Presenter(ActionPointAddPresenterImpl::class)
class ActionPointAddActivity : BaseActivity<ActionPointAddContract.Presenter>(),
    ActionPointAddContract.View, WhiteTitleBar {

    // Read lazily from the launching intent; it is 0 when the extra is absent, and the address
    // falls back to an empty string.
    private val mDeviceType by lazy { intent.getIntExtra("deviceType", 0) }
    private val address by lazy { intent.getStringExtra("address") ?: "" }
    private var mDialog: Dialog? = null

    override fun getLayoutID(): Int = R.layout.setting_activity_point_action_detect

    override fun initView() {
        setTitle(getString(R.string.add_piles))
        // S and SW robots get a fixed tip, while all others get a template filled with "1.5m"
        // after conversion by normal2EnUnit.
        val msg = if (GsCommSDK.isRobotS() || GsCommSDK.isRobotSW()) getString(R.string.prepare_add_point_tips)
        else String.format(getString(R.string.set_str_point_add_prepare_tips4), normal2EnUnit("1.5m", "m"))
        setting_add_tips.text = msg
        // presenter.start() runs only inside the commit callback, after addCurrentDataView, so
        // detection does not begin before the map is ready.
        setting_map_point_action_detect.setMap(GsSDK.getCurrentMapName()).commit { it.addCurrentDataView(); presenter.start() }
        actionButton.hide()
    }

    @SuppressLint("CheckResult")
    override fun onDestroy() {
        super.onDestroy()
        // The empty error handler absorbs any failure, so RxJava does not raise its
        // missing-handler error while the activity is being destroyed.
        presenter.stopDetect().subscribe({ }) {}
    }

    override fun receiveCode(noticeData: NoticeStatus) {
        when (noticeData.statusCode) {
            //正在检测
            1030 -> {
                mDialog?.dismiss()
            }
            //退出
            1031 -> {
                finish()
            }
            //检测充电桩成功
            1032 -> {
                // Any earlier dialog is dismissed before the reference is replaced, so it cannot
                // be left showing without a handle.
                mDialog?.dismiss()
                mDialog = ActionPointDialog(this).apply {
                    setAddType(mDeviceType,
                        Triple(noticeData.statusData.asJsonObject["position_x"].asFloat, noticeData.statusData.asJsonObject["position_y"].asFloat, noticeData.statusData.asJsonObject["position_angle"].asFloat), address
                    ) {
                        // This runs from the dialog's confirm callback; it opens the management
                        // list first and then closes this screen.
                        CC.obtainBuilder("SettingComponentCC").setContext(this@ActionPointAddActivity).setActionName("actionManageList").build().call()
                        this@ActionPointAddActivity.finish()
                    }
                }
                mDialog?.apply { show() }
            }
        }
    }
}
