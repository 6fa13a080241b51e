/*
 * Offers an OTA install prompt that shows the given version name, and both of its buttons end by
 * dismissing the dialog. Cancel calls delayNotice(-1) on the lazily built OTA service, passes
 * life() to rxData, and dismisses in the commit callback. Confirm opens PackageManageActivity
 * through MenuComponentCC with Action 1.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.http.HttpHelper
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.gsservicesdkgenerate.OtherNewApiService

import com.veldenia.gsdatalib.R
import kotlinx.android.synthetic.main.dl_dialog_ota_install_tips.*

class OTAInstallTips(private val currentVersionName: String) : GsBaseGlobalDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dl_dialog_ota_install_tips
    }

    private val mOTAApi: OtherNewApiService by lazy {
        OtherNewApiService::class.java.toRetrofitService(HttpHelper.mOTABaseUrl)
    }

    override fun initView() {
        super.initView()

        // Neither back press nor outside taps close it, which leaves only the two buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        dl_tv_ota_install_version_name.text = currentVersionName

        ota_firmware_install_cancel.click {
            mOTAApi.delayNotice(-1)
                .rxData(life())
                .commit {
                    dismiss()
                }

        }


        ota_firmware_install_confirm.click {
            val bundle = Bundle().apply {
                putInt("Action", 1)

            }

            CC.obtainBuilder("MenuComponentCC")
                .addParam("Bundle", bundle)
                .setActionName("PackageManageActivity")
                .build()
                .call()

            // Dismissal follows the component call in the same click handler, whereas cancel waits
            // for the request's commit callback.
            dismiss()
        }
    }

}
