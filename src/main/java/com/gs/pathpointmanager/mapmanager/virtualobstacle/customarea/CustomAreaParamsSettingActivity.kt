/*
 * Screen for setting custom area parameters. The presenter supplies the list adapter and owns the
 * parameter data, and the adapter is attached before `presenter.start()` runs. The add icon opens
 * a picker with the parameters not yet added and passes the user's choice back to the presenter.
 * The tips icon shows a help dialog. Save posts the configured list and then closes the screen.
 */
package com.gs.pathpointmanager.mapmanager.virtualobstacle.customarea

import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toJson
import com.gs.pathpointmanager.R
import com.gs.pathpointmanager.dialog.ParamsSettingDialog
import com.gs.pathpointmanager.dialog.ParamsTipsDialog

/**
 * 自定义区域参数设置
 */

@Presenter(CustomAreaParamsSettingImpl::class)
class CustomAreaParamsSettingActivity :
    BaseActivity<CustomAreaParamsSettingContract.Presenter>(),
    CustomAreaParamsSettingContract.View {

    override fun getLayoutID(): Int = R.layout.ppm_activity_custom_area_params_setting

    override fun initView() {
        setTitle(getString(R.string.ppm_str_custom_area_params_title))
        // The adapter comes from the presenter, so list contents change only through presenter
        // calls.
        val adapter = presenter.initAdapter()
        val rvParams = findViewById<RecyclerView>(R.id.ppm_rv_custom_area_params)
        rvParams.adapter = adapter
        presenter.start()
        findViewById<AppCompatImageView>(R.id.ppm_aiv_custom_area_param_add).click {
            // Only parameters not already configured are offered. The dialog callback passes the
            // chosen list to `addParamsData`.
            ParamsSettingDialog(this, presenter.getNotAddedParamData()) { params ->
                presenter.addParamsData(params)
            }.show()
        }
        //参数提示信息
        findViewById<AppCompatImageView>(R.id.ppm_aiv_custom_area_param_tips).click {
            ParamsTipsDialog(this).show()
        }
        // 保存时将已配置参数以 JSON 粘性事件发布后关闭页面
        findViewById<Button>(R.id.ppm_btn_custom_area_params_save).click {
            // The list is posted as a JSON string under the key "configuredParams". Being sticky,
            // it reaches subscribers that register after this screen has closed.
            RxBus.postStick("configuredParams",
                presenter.getConfiguredParamsData().toJson())
            finish()
        }
    }
}
