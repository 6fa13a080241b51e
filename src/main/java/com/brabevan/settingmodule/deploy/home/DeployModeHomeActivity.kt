package com.brabevan.settingmodule.deploy.home

import android.view.View
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.DeployHomeHelper
import com.brabevan.settingmodule.view.DeployQRTipsFloat
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.click
import kotlinx.android.synthetic.main.activity_deploy_home.*

/**
 * 部署模式首页: the checklist of top steps. While it is open the app is in deploy mode
 * (DeployModePostman.isDeployMode looks it up by name).
 */
@Presenter(DeployModeHomePresent::class)
class DeployModeHomeActivity : BaseActivity<DeployModeHomeContract.Present>(), DeployModeHomeContract.View {

    override fun getLayoutID() = R.layout.activity_deploy_home

    override fun initView() {
        backTitle.visibility = View.GONE
        iv_back.click { finish() }
        rv_deploy.adapter = presenter.initAdapter()
        btn_next.click {
            commit(presenter.deploy()) {
                CommonTextTipsDialog(this).content(R.string.deploy_complete_tips).singleButton(true)
                    .onConfirmButtonClicked {
                        dismiss()
                        finish()
                    }.show()
            }
        }
        btn_reset.click {
            CommonTextTipsDialog(this).content(R.string.again_deploy_tips)
                .onConfirmButtonClicked {
                    dismiss()
                    commit(presenter.reset()) { presenter.start() }
                }.show()
        }
        // A new deploy session: no step entered yet, so opening the screen alone saves nothing.
        DeployHomeHelper.resetStatus()
        presenter.start()
        // A step finished from a tips dialog asks the page to refresh.
        commit(RxBus.toListener("update_page".hashCode(), String::class.java).bindOnDestroy()) {
            rv_deploy.adapter!!.notifyDataSetChanged()
            updateNextButton()
        }
    }

    override fun onResume() {
        super.onResume()
        // The help float shows on a step's screen only.
        DeployQRTipsFloat.get().dismiss()
    }

    override fun updateNextButton() {
        btn_next.isEnabled = DeployHomeHelper.isFinished()
    }

    override fun showBackWay(canGoBack: Boolean) {
        iv_back.visibility = visible(canGoBack)
    }

    override fun scrollToPosition(position: Int) {
        rv_deploy.scrollToPosition(position)
    }
}
