/*
 * Shows the robot ID screen. It sets the title, asks the presenter to load robot info, and loads
 * the QR image from SN_URL into iv_qr. The presenter later calls updateView, which fills tv_id
 * with productId only when the hide flag is false.
 */
package com.gs.menulibrary.robotid

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.gs.menulibrary.R

@Presenter(RobotIDPresenter::class)
class RobotIDActivity : BaseActivity<RobotIDContract.RobotIDPresenter>(), RobotIDContract.RobotIDView {

    override fun getLayoutID() = R.layout.menu_activity_system_settings_robotid

    override fun initView() {
        setTitle(getString(R.string.menu_robot_id))
        presenter.start()
        // Disk caching is turned off so that each visit fetches the image from the server again.
        Glide.with(this)
            .load(SN_URL)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .into(findViewById<ImageView>(R.id.iv_qr))
    }

    override fun updateView(info: Map<String, String>, isHide: Boolean) {
        if (!isHide) {
            findViewById<TextView>(R.id.tv_id).text = info["productId"]
        }
    }
}
