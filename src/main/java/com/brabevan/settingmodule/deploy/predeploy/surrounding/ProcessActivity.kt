/*
 * Shows a static instruction screen for a deploy step, with its presenter bound by annotation. The
 * base activity takes the layout from getLayoutID, initView sets the title and tip text, and the
 * OK button just closes the screen.
 */
package com.brabevan.settingmodule.deploy.predeploy.surrounding

import android.widget.Button
import android.widget.TextView
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getCM
import com.veldenia.commonutillib.util.normal2EnUnit

@Presenter(ProcessPresentImpl::class)
class ProcessActivity: BaseActivity<ProcessContract.Present>(), ProcessContract.View {


    override fun getLayoutID(): Int {
        return R.layout.setting_activity_process;
    }

    override fun initView() {
        val title: String = getString(R.string.set_str_deploy_surrounding_title)
        setTitle(title)
        // The two normal2EnUnit results fill the tips string's format arguments in order; the
        // first input is a bare number, the second already carries cm.
        findViewById<TextView>(R.id.tvTips1).text = getString(R.string.set_str_deploy_process_tips1
            , normal2EnUnit( "30",getCM(),false )
            , normal2EnUnit("120cm",getCM(),true)
        )

        findViewById<Button>(R.id.process_ok).click {
            finish()
        }

    }
}
