/*
 * Shows a QR code for one deploy use. The use read from the intent picks the title and tips. The
 * robot's version answer then supplies a product id, which is encoded together with the use as a
 * JSON object into a 400-pixel bitmap.
 */
package com.brabevan.settingmodule.deploy.afterdeploy

import android.widget.ImageView
import android.widget.TextView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.bean.AfterDeploy
import com.brabevan.settingmodule.bean.QRType
import com.veldenia.commonutillib.base.mvp.SimpleBaseActivity
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.google.gson.JsonObject
import io.reactivex.schedulers.Schedulers

/**
 * 部署后二维码: the robot's code for one use (the "QRType" extra, training unless given), which the
 * GS app scans to go on.
 */
class QRActivity : SimpleBaseActivity() {

    override fun getLayoutID() = R.layout.setting_activity_after_deploy_qr

    override fun initView() {
        // valueOf throws IllegalArgumentException when the extra names no QRType constant; only a
        // missing extra falls back to TRAINING.
        val type = QRType.valueOf(intent.getStringExtra(AfterDeploy.QRType) ?: QRType.TRAINING.name)
        // This when is an expression over the enum, so it must stay exhaustive: a new QRType needs
        // its own title and tips pair here or the file stops compiling.
        val (title, tips) = when (type) {
            QRType.TRAINING -> R.string.set_str_after_deploy_qr_training_title to R.string.set_str_after_deploy_qr_training_tips
            QRType.CUSTOMER -> R.string.set_str_after_deploy_qr_customer_title to R.string.set_str_after_deploy_qr_customer_tips
            QRType.EVALUATION -> R.string.set_str_after_deploy_qr_evaluation_title to R.string.set_str_after_deploy_qr_evaluation_tips
        }
        // The same title resource serves as both the screen title and the heading shown above the
        // code.
        setTitle(getString(title))
        findViewById<TextView>(R.id.setting_tv_qr_title).setText(title)
        findViewById<TextView>(R.id.setting_tv_qr_tips).setText(tips)
        // The code carries the robot's product id and the use it is for.
        commit(Api.version().rxData().observeOn(Schedulers.io()).map {
            // observeOn(io) comes before map, so the QR encoding runs on an io thread rather than
            // the main thread.
            QRCodeEncoder.syncEncodeQRCode(JsonObject().apply {
                // A version answer without productId still yields a code, with productId written
                // as an empty string.
                addProperty("productId", it["productId"]?.asString ?: "")
                addProperty(AfterDeploy.QRType, type.name)
            }.toString(), 400)
        }.bindOnDestroy()) {
            findViewById<ImageView>(R.id.setting_iv_qr).setImageBitmap(it)
        }
    }
}
