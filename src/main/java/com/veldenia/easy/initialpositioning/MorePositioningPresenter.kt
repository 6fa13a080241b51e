/*
 * Implements the contract's presenter: start does nothing, and scanCode first asks the server
 * through Api.isCanScan whether scanning is allowed, then opens the QR scan screen or shows a
 * toast.
 */
package com.veldenia.easy.initialpositioning

import android.content.Context
import android.content.Intent
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.veldenia.easy.setting.scan.qr.ScanQRCodeActivity
import com.veldenia.gsdatalib.http.Api

/**
 * 初始化更多定位
 */
class MorePositioningPresenter : PresenterDelegate<MorePositioningContract.View>(), MorePositioningContract.Presenter {

    override fun start() {

    }

    override fun scanCode() {
        Api.isCanScan()
                .loadingDialog()
                .bindOnDestroy()
                .commit {
                    if (it.successed) {
                        // Casts the view to Context, so the attached view must be a Context such
                        // as an Activity, or this throws.
                        startActivity(Intent(view as Context, ScanQRCodeActivity::class.java))
                    } else {
                        infoToast(getString(R.string.res_str_scan_qr_code_not_support_scan))
                    }
                }
    }

}
