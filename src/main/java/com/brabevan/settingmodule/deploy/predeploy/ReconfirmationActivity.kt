/*
 * Confirmation screen whose OK button posts "reconfirmation" through DeployModePostman and then
 * closes the activity.
 */
package com.brabevan.settingmodule.deploy.predeploy

import android.widget.Button

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click

class ReconfirmationActivity : BaseActivity<BasePresenter>(), BaseView {

    override fun getLayoutID(): Int {
        return R.layout.activity_reconfirmation
    }

    override fun initView() {
        // Tapping the back view performs the OK click, so leaving this way posts the same message
        // before finish.
        getBackView().click {
            findViewById<Button>(R.id.reconfirmation_ok).performClick()
        }
        val title = getString(R.string.reconfirmation_title)
        setTitle(title)
        // The message is posted before finish, so listeners hear of it as the screen closes.
        findViewById<Button>(R.id.reconfirmation_ok).click {
            DeployModePostman.post("reconfirmation")
            finish()
        }
    }
}
