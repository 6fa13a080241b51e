/*
 * Offers an OTA download prompt that shows the given version name, and each of its three buttons
 * ends by dismissing the dialog. Postponing calls delayNotice on the OTA service and dismisses
 * only when commit runs its callback. The details link and the confirm button both open
 * PackageManageActivity through the MenuComponentCC component. They differ only in the Action
 * value put in the bundle, -1 versus 0.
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
import kotlinx.android.synthetic.main.dl_dialog_ota_download_tips.*

class OTADownloadTips(private val currentVersionName: String) : GsBaseGlobalDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dl_dialog_ota_download_tips
    }

    // Built on first use against HttpHelper.mOTABaseUrl, so no service is created unless the
    // postpone button is tapped.
    private val mOTAApi: OtherNewApiService by lazy {
        OtherNewApiService::class.java.toRetrofitService(HttpHelper.mOTABaseUrl)
    }

    override fun initView() {
        super.initView()

        // Neither back press nor outside taps can close it, so the user must pick one of the
        // buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        dl_tv_ota_download_version_name.text = currentVersionName

        btn_delay_notice.click {
            mOTAApi.delayNotice()
                .rxData()
                .commit {
                    dismiss()
                }
        }

        dl_ll_ota_download_version_details.click {
            val bundle = Bundle().apply {
                putInt("Action", -1)

            }

            CC.obtainBuilder("MenuComponentCC")
                .addParam("Bundle", bundle)
                .setActionName("PackageManageActivity")
                .build()
                .call()

            dismiss()
        }

        btn_download_confirm.click {
            val bundle = Bundle().apply {
                putInt("Action", 0)

            }

            CC.obtainBuilder("MenuComponentCC")
                .addParam("Bundle", bundle)
                .setActionName("PackageManageActivity")
                .build()
                .call()

            dismiss()
        }
    }

}
