/*
 * Screen for entering an RCS IP, port and machine number and switching the resource online or
 * offline through the presenter. Text-change subscriptions copy each input into a field, and the
 * submit buttons read those fields. The online flag decides which button may submit, and only
 * refreshUI changes it, from onStart or submitSuccess. The companion object offers a check that
 * succeeds when the config endpoint answers.
 */
package com.gs.menulibrary.rcsconfig

import android.annotation.SuppressLint
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.successToast
import com.gs.menulibrary.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.menu_rcs_config_activity.*

/**
 * Rcs配置
 */
@Presenter(RcsConfigPresenterImpl::class)
class RcsConfigActivity : BaseActivity<RcsConfigContract.Presenter>(), RcsConfigContract.View {

    // Only refreshUI changes this flag. While it is false the online button submits; while it is
    // true only the offline button submits.
    private var online = false // 资源上线状态，初始为离线状态 false
    private var ip = "" // IP
    private var port = "" // 端口
    private var machineNum = "" // 机器编号

    // These drawables show which button is usable. Only the background changes, and both click
    // handlers stay attached.
    private val btnEnableResId = R.drawable.menu_round_blue_60pt_bg
    private val btnUnableResId = R.drawable.menu_round_weak_dack_60pt_bg


    override fun getLayoutID(): Int = R.layout.menu_rcs_config_activity


    @SuppressLint("CheckResult")
    override fun initView() {
        setTitle(getString(R.string.menu_rcs))

        presenter.start()

        btn_online.click {
            if (!online && verifyWithToast()) {
                presenter.submit(ip, port, machineNum, true)
            }
        }

        btn_offline.click {
            if (online) {
                presenter.submit(ip, port, machineNum, false)
            } else {
                infoToast(getString(R.string.menu_rcs_info_current_not_online))
            }
        }

        // Each edit overwrites the stored value, so validation and submit always use the latest
        // text.
        et_ip.rxTextChanges().bindOnDestroy().subscribe {
            ip = it
            updateBtnStatus()
        }

        et_port.rxTextChanges().bindOnDestroy().subscribe {
            port = it
            updateBtnStatus()
        }

        et_machine_num.rxTextChanges().bindOnDestroy().subscribe {
            machineNum = it
            updateBtnStatus()
        }
    }

    // Only a non-null config marked online fills and locks the fields. A null or offline config
    // leaves the field text untouched and unlocks it.
    override fun onStart(it: RcsConfigContract.RCSService.RCSConfigBean?) {
        if (it != null && it.online) {
            et_ip.setText(it.rcs_ip)
            et_port.setText(it.rcs_port)
            et_machine_num.setText(it.machine_num)

            refreshUI(true)
        } else {
            refreshUI(false)
        }
    }

    // State changes only here, after success, so a failed submit leaves the UI as it was.
    override fun submitSuccess(online: Boolean) {
        if (online) {
            successToast(getString(R.string.menu_rcs_info_result_online_success))
            refreshUI(true)
        } else {
            successToast(getString(R.string.menu_rcs_info_result_offline_success))
            refreshUI(false)
        }
    }

    // Blank fields are checked first, so a missing value gets the complete-info toast rather than
    // the port toast.
    private fun verifyWithToast(): Boolean {
        if (ip.isEmpty() || port.isEmpty() || machineNum.isEmpty()) {
            infoToast(getString(R.string.menu_rcs_info_perfect_info))
            return false
        }

        // 端口超出 Int 范围或非数字时同样按超限处理
        val portNum = port.toIntOrNull()
        // For example, "70000" parses to 70000, which is above 65535, and "abc" parses to null.
        // Both show the port-limit toast.
        if (portNum == null || portNum < 0 || portNum > 65535) {
            infoToast(getString(R.string.menu_rcs_info_port_limit))
            return false
        }

        return true
    }

    // This only highlights the online button. Emptying a field later does not dim it again.
    private fun updateBtnStatus() {
        if (ip.isNotEmpty() && port.isNotEmpty() && machineNum.isNotEmpty()) {
            if (!online) {
                btn_online.setBackgroundResource(btnEnableResId)
            }
        }
    }

    // The parameter shadows the field, hence the qualified assignment. Online locks the inputs and
    // enables only the offline button; offline does the reverse.
    private fun refreshUI(online: Boolean) {
        if (online) {
            this@RcsConfigActivity.online = true

            et_ip.isEnabled = false
            et_port.isEnabled = false
            et_machine_num.isEnabled = false

            btn_online.setBackgroundResource(btnUnableResId)
            btn_offline.setBackgroundResource(btnEnableResId)
        } else {
            this@RcsConfigActivity.online = false

            et_ip.isEnabled = true
            et_port.isEnabled = true
            et_machine_num.isEnabled = true

            btn_online.setBackgroundResource(btnEnableResId)
            btn_offline.setBackgroundResource(btnUnableResId)
        }
    }

    companion object {
        /**
         * The host is read once, when the companion object is first initialized.
         */
        private val api = toRetrofitService(RcsConfigContract.RCSService::class, "http://${BaseUrlReplaceInterceptor.currentHost}:7789")

        /**
         * Any emitted config maps to true and any error to false. The config content itself is
         * ignored.
         */
        fun isRcsEnable(): Observable<Boolean> {
            return api.getRcsConfig().map { true }.onErrorReturnItem(false)
        }
    }
}
