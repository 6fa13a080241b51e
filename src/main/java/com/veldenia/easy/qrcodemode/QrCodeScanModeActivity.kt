/*
 * Screen for QR code scan mode. It hides the shared back title and wires its own back icon to turn
 * minimalist mode off and close, then starts the presenter.
 */
package com.veldenia.easy.qrcodemode

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R

@Presenter(QrCodeScanModePresenterImpl::class)
class QrCodeScanModeActivity : BaseActivity<QrCodeScanModeContract.Presenter>(),
    QrCodeScanModeContract.View {

    override fun getLayoutID(): Int {
        return R.layout.easy_activity_qrcode_scan_mode
    }

    override fun initView() {
        backTitle.visibility = View.GONE
        // Minimalist mode is switched off before finish, so leaving this screen also leaves the
        // mode.
        findViewById<AppCompatImageView>(R.id.easy_aiv_mini_mode_back).click {
            GsCommSDK.setMinimalistMode(false)
            finish()
        }
        presenter.start()
    }

}
