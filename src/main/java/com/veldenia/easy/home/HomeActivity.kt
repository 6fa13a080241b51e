/*
 * Builds a home screen of entry tiles: each tile's click either opens another screen by component
 * and action name or finishes the activity. In initView, intent extras and the deploy-mode flag
 * decide which exit controls are shown, and robot model and locale change some tile labels,
 * targets and backgrounds. A task-status stream then keeps the test-run button's label and click
 * action in step with whether the task is paused. onBackPressed reuses the visible exit control's
 * click handler, so pressing back follows the same path as tapping that control.
 */
package com.veldenia.easy.home

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.base.tagInterface.BeforeInit
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.service.TipsTirgger
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.gone
import com.veldenia.commonutillib.ui.view.show
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.easy.R
import com.veldenia.easy.global.GlobalManager
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.StatusType
import com.veldenia.gsdatalib.util.TaskStatusHelper
import io.reactivex.Observable

class HomeActivity : BaseActivity<BasePresenter>(), BaseView, BeforeInit {


    /**
     * Set from the "hasMap" extra in initView, with true if the extra is absent.
     */
    private var hasMap = true

    /**
     * Whether the activity was opened from QT navigation ("QtNav" extra).
     */
    private var startFromQT = true

    override fun getLayoutID(): Int {
        return R.layout.activity_home
    }

    override fun initView() {

        // The field's initial true holds only until here; a missing extra now yields false.
        startFromQT = intent.getBooleanExtra("QtNav", false)

        val mWindow = getWindow()
        val mDecorView = mWindow.getDecorView()
        // Replaces the window background behind the layout with the app's own drawable.
        mDecorView.background = ContextCompat.getDrawable(this, R.drawable.app_new_bg)

        // Hides the base activity's back arrow and title.
        getBackView().gone()
        getBackTitle().gone()

        hasMap = intent.getBooleanExtra("hasMap", true)

        findViewById<AppCompatImageView>(R.id.iv_finish).let {

            // The finish icon shows only in deploy mode, while the QT controls below need deploy
            // mode off, so at most one of these exits is visible at a time.
            it.visibility = DeployModePostman.isDeployMode().visible()
        }

        findViewById<AppCompatImageView>(R.id.iv_finish).click {
            finish()
        }
        findViewById<SVGTextView>(R.id.back_qt_btn).let {
            it.visibility = (startFromQT && !DeployModePostman.isDeployMode()).visible()
        }
        findViewById<SVGTextView>(R.id.back_qt_tips).let {
            it.visibility = (startFromQT && !DeployModePostman.isDeployMode()).visible()
        }
        findViewById<SVGTextView>(R.id.back_qt_btn).click {
            // Clears shared state in this order before closing: posts false on "gs_nav_start",
            // stops the global manager, disposes the tips trigger, turns off automatic error
            // dialogs and resets the two GsCommSDK flags.
            RxBus.post("gs_nav_start", false)
            GlobalManager.stopAllGlobal()
            TipsTirgger.dispose()
            GsSDK.autoShowErrorDialog(false)
            GsCommSDK.initialized = false
            GsCommSDK.fakeAdvancedUser = false
            finish()
        }
        findViewById<RelativeLayout>(R.id.training_container).click {

            CC.obtainBuilder("SettingComponentCC")
                .setContext(currentActivity())
                .setActionName("QRActivity")
                .build()
                .call()

        }



        findViewById<RelativeLayout>(R.id.deploy_container).click {
            // In deploy mode this tile just performs the finish icon's click and closes the
            // activity; otherwise it opens the "deployMode" action.
            if (DeployModePostman.isDeployMode()) {
                findViewById<AppCompatImageView>(R.id.iv_finish).performClick()
            } else {
                CC.obtainBuilder("SettingComponentCC")
                    .setContext(currentActivity())
                    .setActionName("deployMode")
                    .build()
                    .call()
            }
        }

        findViewById<RelativeLayout>(R.id.map_manage_container).click {
            CC.obtainBuilder("Easy")
                .setContext(this@HomeActivity)
                .setActionName("MapListActivity")
                .build()
                .call()
        }


        findViewById<RelativeLayout>(R.id.peripheral_container).click {
            CC.obtainBuilder("SettingComponentCC")
                .setContext(currentActivity())
                .setActionName("actionManageList")
                .build()
                .call()
        }

        // S and SW robots relabel the clean-config tile as preferences; the click handler below
        // routes those models to "PreferencesActivity" instead of "cleanConfiguration".
        if (GsCommSDK.isRobotS() || GsCommSDK.isRobotSW()) {
            findViewById<TextView>(R.id.tv_clean_config_des).text = getString(R.string.preferences_set)
            findViewById<SVGTextView>(R.id.clean_config_name).text = getString(R.string.clean_config_preferences)
        }

        findViewById<RelativeLayout>(R.id.clean_config_container).click {
            if (GsCommSDK.isRobotS() || GsCommSDK.isRobotSW()) {
                CC.obtainBuilder("CleanConfigurationComponentCC")
                    .setContext(this@HomeActivity)
                    .setActionName("PreferencesActivity")
                    .build()
                    .call()
            } else {
                CC.obtainBuilder("CleanConfigurationComponentCC")
                    .setContext(currentActivity())
                    .setActionName("cleanConfiguration")
                    .build()
                    .call()
            }
        }


        findViewById<RelativeLayout>(R.id.rl_sensor_data_container).click {
            CC.obtainBuilder("Easy")
                .setContext(this@HomeActivity)
                .setActionName("SensorData3DWebViewActivity")
                .build()
                .call()
        }

//        suchAs [zh_CN](简体中文) - China
        if (LanguageUtils.singleInstance.locale.toString() != "zh_CN"
            && (GsCommSDK.isRobot40() || GsCommSDK.isRobot50())
        ) {
            // A non-zh_CN locale on a 40 or 50 robot hides the training tile and gives the deploy
            // tile the non-short background; every other case shows training with the short
            // background.
            findViewById<RelativeLayout>(R.id.training_container).gone()
            findViewById<RelativeLayout>(R.id.deploy_container)
                .setBackgroundResource(R.drawable.icon_entrance_deploy)
        } else {
            findViewById<RelativeLayout>(R.id.training_container).show()
            findViewById<RelativeLayout>(R.id.deploy_container)
                .setBackgroundResource(R.drawable.icon_entrance_deploy_short)
        }

        // distinctUntilChanged runs before map, so two different non-paused statuses in a row both
        // emit false and the button is rebound each time.
        val observable: Observable<Boolean> = TaskStatusHelper.status
            .distinctUntilChanged()//筛选不同数据流
            .map { status -> status == StatusType.PAUSED }


        // Each emission sets the selected state and label and gives the button a new click
        // handler, so the action follows the latest status.
        commit(observable) {
            findViewById<SVGTextView>(R.id.test_run).isSelected = it
            if (it) {
                findViewById<SVGTextView>(R.id.test_run).text = getString(R.string.ts_in_continue_task)
                findViewById<SVGTextView>(R.id.test_run).click {
                    // Paused: the button resumes the task behind a loading dialog. The empty block
                    // does nothing with the result.
                    commit(loadingDialog(Api.resumeTask().rx().rxData())) {


                    }
                }
            } else {
                findViewById<SVGTextView>(R.id.test_run).text = getString(R.string.easy_task_test_start)
                findViewById<SVGTextView>(R.id.test_run).click {
                    // Not paused: the button starts a test run, and the loading dialog shows the
                    // path-update text.
                    commit(loadingDialog(Api.startTestRun().rxData(), loadingText = getString(R.string.path_update))) {

                    }
                }
            }
        }
    }


    override fun onBackPressed() {
        // Checks the finish icon first, then the QT button. For example, in deploy mode the finish
        // icon is shown, so back just finishes; with a QT start outside deploy mode, back runs the
        // full QT teardown.
        if (findViewById<AppCompatImageView>(R.id.iv_finish)?.isShown == true) {
            findViewById<AppCompatImageView>(R.id.iv_finish).performClick()
        } else if (findViewById<SVGTextView>(R.id.back_qt_btn)?.isShown == true) {
            findViewById<SVGTextView>(R.id.back_qt_btn).performClick()
        } else {
            super.onBackPressed()
        }

    }


}
