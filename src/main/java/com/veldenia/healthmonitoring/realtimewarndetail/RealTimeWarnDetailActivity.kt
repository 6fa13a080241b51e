/*
 * Shows one warning's title and text, taken from the intent that opened the screen, and draws an
 * optional URL from that intent as a QR code. initView reads the extras and passes the URL to
 * createQRImage. If the URL is empty, createQRImage hides the QR views. Otherwise it encodes the
 * URL on the io scheduler and hands the bitmap to commitWithError to display.
 */
package com.veldenia.healthmonitoring.realtimewarndetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.healthmonitoring.R
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

@Presenter(RealTimeWarnDetailPresenterImpl::class)
class RealTimeWarnDetailActivity : BaseActivity<RealTimeWarnDetailContract.Presenter>(), RealTimeWarnDetailContract.View {
    override fun getLayoutID(): Int {
        return R.layout.real_time_warn_detail_activity
    }

    override fun initView() {
        val title = getString(R.string.menu_item_tplist_details)
        setTitle(title)

        val intent = intent
        findViewById<TextView>(R.id.hm_detail_title).text = intent.getStringExtra("title") ?: ""
        findViewById<TextView>(R.id.hm_detail_content).text = intent.getStringExtra("content") ?: ""
        // A missing url extra becomes an empty string, which hides both QR views; 400 replaces the
        // default size of 200.
        createQRImage(intent.getStringExtra("url") ?: "", 400)
    }

    private fun createQRImage(content: String, size: Int = 200) {
        // No URL: hide the QR code and its hint
        if (content.isEmpty()) {
            findViewById<ImageView>(R.id.hm_qr_code).visibility = View.GONE
            findViewById<TextView>(R.id.hm_qr_tips).visibility = View.GONE
            return
        }

        // Encoding runs on the io scheduler; the empty error callback passed below leaves the
        // image view unchanged on failure.
        val bitmap = Observable.just(content).observeOn(Schedulers.io()).map {
            QRCodeEncoder.syncEncodeQRCode(it, size)
        }

        commitWithError(bitmap, {
            findViewById<ImageView>(R.id.hm_qr_code).setImageBitmap(it)
        }, {})
    }
}
