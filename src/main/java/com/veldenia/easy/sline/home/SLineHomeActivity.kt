/*
 * Landing screen that hides the back title and turns four layout rows into shortcuts. Each
 * shortcut builds a CC call from a component name and an action name, with this activity as the
 * context. Only the path-management shortcut passes data: a bundle holding the current map name.
 * Every resume shows the floating button again through FloatGlobal.
 */
package com.veldenia.easy.sline.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.dropDownMenu.ForbidDropDown
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import com.veldenia.easy.global.FloatGlobal
import com.veldenia.gsdatalib.GsSDK

/**
 * Names SLineHomePresenterImpl as the presenter class for this activity's BaseActivity type
 * parameter.
 */
@Presenter(SLineHomePresenterImpl::class)
class SLineHomeActivity : BaseActivity<SLineHomeContract.SLineHomePresenter>() , SLineHomeContract.SLineHomeView, ForbidDropDown {

    override fun getLayoutID(): Int {
        return R.layout.easy_layout_sline_home
    }

    override fun initView() {
        backTitle.visibility = View.GONE
        // 部署模式
        findViewById<LinearLayout>(R.id.llGuideMode).click {
            // Component and action names are plain strings, so a mismatch shows up only when the
            // row is clicked.
            CC.obtainBuilder("SettingComponentCC")
                .setContext(this)
                .setActionName("deployMode")
                .build()
                .call()
        }
        // 地图管理
        findViewById<LinearLayout>(R.id.llTelleZo).click {
            CC.obtainBuilder("AdminControl")
                .setContext(this)
                .setActionName("CommonHorListActivity")
                .build()
                .call()
        }
        // 点线管理
        findViewById<LinearLayout>(R.id.llPointManage).click {
            CC.obtainBuilder("AdminControl")
                .setContext(this)
                .setActionName("PathManagementActivity")
                .addParam("bundle", Bundle().apply {
                    // Read at click time, so the map that is current at that moment is passed.
                    putString("mapName", GsSDK.getCurrentMapName())
                })
                .build()
                .call()
        }
        // 清扫配置
       findViewById<LinearLayout>(R.id.llCleanConfig).click {
           CC.obtainBuilder("CleanConfigurationComponentCC")
               .setContext(this)
               .setActionName("cleanConfiguration")
               .build()
               .call()
        }
    }

    // 返回时恢复浮标
    override fun onResume() {
        super.onResume()
        // Runs after super.onResume and on every resume, including the first start.
        FloatGlobal.showFloat()
    }
}
