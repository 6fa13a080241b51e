/*
 * Shows the clean-configuration list screen whose presenter is named in the @Presenter annotation.
 * The presenter supplies the RecyclerView adapter and is then started. An RxBus subscription shows
 * a squeegee tip dialog when the clean-test-start event arrives.
 */
package com.gs.cleanconfiguration.SCleanConfig

import android.view.Gravity

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.gs.cleanconfiguration.R

@Presenter(CleanConfigPresenterImpl::class)
class CleanConfigActivity : BaseActivity<CleanConfigContract.Presenter>(), CleanConfigContract.View {
    override fun getLayoutID(): Int {
        return R.layout.activity_clean_config
    }

    override fun initView() {
        // 设置标题
        setTitle(getString(R.string.menu_report_clean_mode))
        findViewById<RecyclerView>(R.id.rv_clean_config).adapter = presenter.initAdapter()
        presenter.start()

        // 收到清洁测试开始事件时弹出刮条提示
        RxBus.toListenerStick("clean_test_start".hashCode(), String::class.java)
            .commit {
                // The String payload is not used; the text comes from resources.
                CommonTextTipsDialog(this)
                    .content(getString(R.string.menu_tipsdialog_content_squeegee_up))
                    .contentGravity(Gravity.START)
                    .singleButton(true)
                    .show()
            }
    }
}
