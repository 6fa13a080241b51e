/*
 * Screen shown before adding a point: it shows a preparation tip that depends on the robot model,
 * and its start button picks the next step. The button zips the presenter's location check with
 * its broadcast-support check, so it acts only once both have emitted. A robot with a location
 * goes on to add a point, either directly or through a device-choice dialog. A robot without one
 * is sent to initial positioning. The "deviceType" extra from the launching intent is passed on to
 * each point-adding screen.
 */
package com.brabevan.settingmodule.pointaction.prepare

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.pointaction.actionpointadd.ActionPointAddActivity
import com.brabevan.settingmodule.pointaction.autosearchlora.AutoSearchLoraActivity
import com.brabevan.settingmodule.pointaction.dialog.ChooseDeviceDialog
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.NotScanActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.normal2EnUnit

import io.reactivex.rxkotlin.Observables

@Presenter(PointAddPreparePresenterImpl::class)
@NotScanActivity
class PointAddPrepareActivity : BaseActivity<PointAddPrepareContract.Presenter>(), PointAddPrepareContract.View {
    override fun getLayoutID(): Int = R.layout.setting_activity_point_add_prepare


    override fun initView() {
        setTitle(getString(R.string.set_str_title_ready))
        // Robot S and SW models get a fixed tip. Any other model gets a template filled with
        // "1.5m", run through normal2EnUnit with "m" first.
        findViewById<TextView>(R.id.setting_prepare_tips).text = if (GsCommSDK.isRobotS || GsCommSDK.isRobotSW)
            getString(R.string.prepare_add_point_tips)
        else
            getString(R.string.set_str_point_add_prepare_tips4).format("1.5m".normal2EnUnit("m"))


        findViewById<Button>(R.id.setting_btn_point_add_prepare_start).click {
            // first: robot is located, second: broadcast (auto search) supported
            commit(Observables.zip(presenter.hasLocation(), presenter.isAuto())) {
                if (it.first)
                    // A missing "deviceType" extra reads as 0. Only 13, together with broadcast
                    // support, opens the dialog; every other case goes straight to manual add.
                    if (it.second && intent.getIntExtra("deviceType", 0) == 13) {
                        ChooseDeviceDialog(this@PointAddPrepareActivity, true,
                                { result ->
                                    if (result == 1) {
                                        startActivity(Intent(this@PointAddPrepareActivity, ActionPointAddActivity::class.java)
                                                .apply {
                                                    putExtra("deviceType", intent.getIntExtra("deviceType", 0))
                                                })

                                    } else {
                                        startActivity(Intent(this@PointAddPrepareActivity, AutoSearchLoraActivity::class.java)
                                                .apply {
                                                    putExtra("deviceType", intent.getIntExtra("deviceType", 0))
                                                })
                                    }
                                    // Called after either choice, so this screen closes once the
                                    // next one starts.
                                    finish()
                                }).show()
                    } else {
                        startActivity(Intent(this@PointAddPrepareActivity, ActionPointAddActivity::class.java)
                                .apply {
                                    putExtra("deviceType", intent.getIntExtra("deviceType", 0))
                                })
                        finish()
                    }
                else {
                    // Nothing here calls finish(), so after positioning the user can come back to
                    // this screen and tap start again.
                    CC.obtainBuilder("Easy")
                            .setContext(this@PointAddPrepareActivity).setActionName("InitialPositioningActivity")
                            .addParam("bundle", Bundle().apply {
                                putBoolean("showSelectMapBar", true)
                                putBoolean("initExistDirect", true)
                            }).build().call()
                }
            }

        }
    }
}
