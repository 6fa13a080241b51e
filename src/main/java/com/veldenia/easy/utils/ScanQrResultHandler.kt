/*
 * Handles a scan-support result whose first element is the response and second a flag.
 */
package com.veldenia.easy.utils

import android.content.Intent
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.veldenia.easy.setting.scan.qr.ScanQRCodeActivity

internal object ScanQrResultHandler : (Pair<GsResponseBean<String>, Boolean>) -> Unit{
    override fun invoke(pair: Pair<GsResponseBean<String>, Boolean>) {
        // Only a successful response with a true flag opens ScanQRCodeActivity from the current
        // activity; any other combination shows the not-supported toast.
        if (pair.first.successed && pair.second) {
            currentActivity().startActivity(Intent(currentActivity(),ScanQRCodeActivity::class.java))
        } else {
            getString(R.string.res_str_scan_qr_code_not_support_scan).infoToast()
        }
    }
}
