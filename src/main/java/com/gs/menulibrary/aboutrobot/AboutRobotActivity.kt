/*
 * Shows the robot's "about" screen and links to related settings screens. It opens the lower
 * machine version, RCS config, robot ID and agreement chooser screens. The presenter, started at
 * the end of initView, pushes robot info into updateView. updateView fills the labels and collects
 * hardware version entries into hardWareVersions. The lower machine version click later hands that
 * list over through a sticky RxBus post. Each resume asks the presenter for the agreement status,
 * which drives the badge animation in updateAgreementStatus.
 */
package com.gs.menulibrary.aboutrobot

import agreement.AgreementActivity
import android.content.Intent
import android.transition.ChangeTransform
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.diy.LogoProvider
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.gs.menulibrary.R
import com.gs.menulibrary.machineversion.LowerMachineVersionActivity
import com.gs.menulibrary.rcsconfig.RcsConfigActivity
import com.gs.menulibrary.robotid.RobotIDActivity
import kotlinx.android.synthetic.main.menu_activity_system_settings_aboutrobot.*

@Presenter(AboutRobotPresenter::class)
class AboutRobotActivity : BaseActivity<AboutRobotContract.AboutRobotPresenter>(), AboutRobotContract.AboutRobotView {
    // Assigned from the "softwareVersion" entry each time updateView runs.
    private var currentVersion: String? = null

    override fun getLayoutID(): Int {
        return R.layout.menu_activity_system_settings_aboutrobot
    }

    override fun initView() {
        val sb = getString(R.string.menu_system_settings_about_robot)
        setTitle(sb)

        click(menu_system_settings_lower_machine_version) {
            // Sticky post under key "321" carrying the list gathered in updateView; the list is
            // empty if clicked before the presenter has delivered info.
            RxBus.postStick("321", hardWareVersions)
            val intent = Intent(this, LowerMachineVersionActivity::class.java)
            startActivity(intent)
        }
        commit(RcsConfigActivity.isRcsEnable())
        {
            menu_rcs_config.visibility = it.visibleGone()
        }
        click(menu_rcs_config) {
            val intent = Intent(this, RcsConfigActivity::class.java)
            startActivity(intent)
        }

        click(menu_system_settings_robot_qr) {
            startActivity(Intent(this, RobotIDActivity::class.java))
        }


        click(menu_system_settings_choose_agreement) {
            // The presenter is cast to its concrete class because user is not part of the contract
            // interface.
            AgreementActivity.chooseAgreement(this@AboutRobotActivity, (presenter as AboutRobotPresenter).user.username)
        }

        // Started only after every click handler is bound.
        presenter.start()
    }

    override fun updateView(infoMap: Map<String, String>, isHide: Boolean) {
        // When hidden, the product ID row disappears and the series label shows a placeholder,
        // while versions are still filled below.
        if (isHide) {
            menu_ll_product_id.visibility = View.GONE
            menu_ar_product_series.text = getString(R.string.menu_str_about_robot_hide)

        } else {
            menu_ll_product_id.visibility = View.VISIBLE
            menu_ar_product_series.text = infoMap["modelType"]
            menu_ar_product_id.text = infoMap["productId"]
        }
        menu_ar_app_version.text = GsAPP.get().packageManager.getPackageInfo(packageName, 0).versionName
        menu_ar_software_version.text = infoMap["softwareVersion"].also { currentVersion = it }
        var maps = infoMap
        // Keeps only entries whose key contains "hardwareVersion", e.g. "hardwareVersionMain" is
        // added and "productId" is skipped.
        maps.forEach { (key, value) ->
            if (key.contains("hardwareVersion")) {
                hardWareVersions.add(Pair(key, value))
            }
        }
        menu_tv_about_robot_uri.text = LogoProvider.getAboutUrl()
    }

    override fun updateAgreementStatus(hideBadge: Boolean) {
        // ChangeTransform animates the scale change over 200 ms with overshoot, so the badge pops
        // in or shrinks away rather than toggling visibility.
        val sceneRoot = this.getRootView() as ViewGroup
            val transition = ChangeTransform()
            transition.duration = 200
            transition.interpolator = OvershootInterpolator()
            TransitionManager.beginDelayedTransition(sceneRoot, transition)

            badge_user_agreement.scaleX = if (hideBadge) 0f else 1f
            badge_user_agreement.scaleY = if (hideBadge) 0f else 1f

    }

    // Filled by updateView and read by the lower machine version click.
    private var hardWareVersions: MutableList<Pair<String, String>> = mutableListOf()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the badge reflects choices made in the agreement screen after
        // returning.
        presenter.getAgreementStatus()
    }
}
