/*
 * Settings screen with two rows, each sending a named action through CC to another component and
 * then closing itself. The layout comes from getLayoutID, the rows are bound in initView, and the
 * presenter class is named by the @Presenter annotation.
 */
package com.veldenia.easy.sline.home.setting

import android.widget.LinearLayout

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R

@Presenter(SLineSettingPresenterImpl::class)
class SLineSettingActivity : BaseActivity<SLineSettingContract.SLineSettingPresenter>(),
    SLineSettingContract.SLineSettingView {
    override fun getLayoutID(): Int = R.layout.easy_layout_sline_setting

    override fun initView() {
        findViewById<LinearLayout>(R.id.llSystemSetting).click {
            CC.obtainBuilder("MenuComponentCC")
                .setContext(this)
                .setActionName("showSystemSettings")
                .build()
                .call()
            // finish() runs after call() returns, so this menu closes once the action has been
            // dispatched.
            finish()
        }
        findViewById<LinearLayout>(R.id.llAdvanceSetting).click {
            CC.obtainBuilder("AdminControl")
                .setContext(this)
                .setActionName("SettingActivity")
                .build()
                .call()
            finish()
        }
    }
}
