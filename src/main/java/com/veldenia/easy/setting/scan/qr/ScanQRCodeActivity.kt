/*
 * Shows a live camera preview for QR scanning with an animated scan line, and lets the user pick
 * or rotate the camera. initView wires the click handlers, registers the animation and calls
 * presenter.start. Camera names arrive through viewInit, and choices go through
 * presenter.selectCamera, while the view's selectCamera opens the sensor and updates the label.
 * The camera view is disposed on pause and on finish, and the activity closes only after the
 * presenter's stopScanServer observable commits.
 */
package com.veldenia.easy.setting.scan.qr

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.dropDownMenu.ForbidDropDown
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.easy.activation.robot.AnimatorObserver
import com.veldenia.easy.setting.scan.qr.view.CameraDataView

@Presenter(ScanQRCodePresenterImpl::class)
class ScanQRCodeActivity : BaseActivity<ScanQRCodeContract.Presenter>(), ScanQRCodeContract.View,
    ForbidDropDown {
    override fun getLayoutID() = R.layout.easy_activity_scan_qr_code
    override fun initView() {
        backTitle.visibility = View.GONE
        systemBarView.visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.easy_aiv_scan_qr_code_back).click {
            finish()
        }
        findViewById<LinearLayout>(R.id.easy_ll_scan_qr_code_webcam).click {
            // The popup is built on the first click only, sized to the webcam row's width at that
            // moment; later clicks just re-mark the name currently shown as selected.
            if (!::mWebCamSelectPopWindow.isInitialized){
                mWebCamSelectPopWindow=WebCamSelectPopWindow(
                    this,
                    findViewById<LinearLayout>(R.id.easy_ll_scan_qr_code_webcam).width ,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.layout.easy_pop_scan_qr_code_content_rv_bg,
                    R.layout.easy_item_scan_qr_code_pop_bg
                ).setItems(mCameraNames)
                    .setSelected(findViewById<TextView>(R.id.easy_tv_scan_qr_code_webcam_name).text.toString())
                    .setOnItemClickListener { item, p ->
                        presenter.selectCamera(item)
                        p.dismiss()
                    }
            }else{
                mWebCamSelectPopWindow.setSelected(findViewById<TextView>(R.id.easy_tv_scan_qr_code_webcam_name).text.toString())
            }
            val pop = mWebCamSelectPopWindow.pop
            // The same click toggles the popup, so a second click closes it.
            if (pop.isShowing){
                pop.dismiss()
            }else{
                pop.showAsDropDown(findViewById<LinearLayout>(R.id.easy_ll_scan_qr_code_webcam) ,0f.pt2pxInt(),3f.pt2pxInt())
            }
        }
        findViewById<AppCompatImageView>(R.id.easy_aiv_scan_qr_code_rotate).click {
            presenter.rotateCamera(findViewById<TextView>(R.id.easy_tv_scan_qr_code_webcam_name).text.toString())
        }

        startScanAnimation()
        presenter.start()
    }
    /**
     * Two 3-second infinite animators run in step: y moves from 170 to 850 while alpha goes 0.8 →
     * 1 → 0, so the line brightens and then fades out near the bottom. Neither is started here;
     * both are handed to AnimatorObserver on the lifecycle.
     */
    private fun startScanAnimation() {
        // Scan line moves down repeatedly
        val animator1 = ValueAnimator.ofFloat(170f, 850f).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 3000
            addUpdateListener { animator ->
                findViewById<AppCompatImageView>(R.id.easy_aiv_scan_qr_code_animation).y=animator.animatedValue as Float
            }
        }
        // Scan line fades out while moving
        val animator2 = ValueAnimator.ofFloat(0.8f ,1f, 0f).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 3000
            addUpdateListener { animator ->
                findViewById<AppCompatImageView>(R.id.easy_aiv_scan_qr_code_animation).alpha=animator.animatedValue as Float
            }
        }

        lifecycle.addObserver(AnimatorObserver(listOf(animator1, animator2)))
    }
    /**
     * Cleared and refilled in place on each viewInit.
     */
    private val mCameraNames= mutableListOf<String>()
    lateinit var mWebCamSelectPopWindow:SelectedPopupWindow<String>
    override fun viewInit(cameraNames: List<String>) {
        mCameraNames.clear()
        mCameraNames.addAll(cameraNames)
        // An empty list selects nothing, leaving the preview unopened and the label unchanged.
        if (mCameraNames.size>0){
            presenter.selectCamera(mCameraNames[0])
        }
    }
    override fun selectCamera(sensor_id: String) {
        findViewById<CameraDataView>(R.id.easy_cdv_scan_qr_code).openRealScene(sensor_id)
        // Each newly opened camera starts unrotated.
        findViewById<CameraDataView>(R.id.easy_cdv_scan_qr_code).rotation=0f
        // This label text is what the dropdown and rotate handlers pass back as the current
        // camera.
        findViewById<TextView>(R.id.easy_tv_scan_qr_code_webcam_name).text=presenter.getCameraName(sensor_id)
    }
    override fun finish() {
        findViewById<CameraDataView>(R.id.easy_cdv_scan_qr_code).dispose()
        // The camera view is released at once, but super.finish is deferred to the commit callback
        // on stopScanServer.
        presenter.stopScanServer().commit{super.finish()}
    }
    override fun onPause() {
        super.onPause()
        // The camera is released whenever the activity pauses, not only on finish.
        findViewById<CameraDataView>(R.id.easy_cdv_scan_qr_code).dispose()
    }
    /**
     * String items match by equality and display as themselves.
     */
    class WebCamSelectPopWindow(
        context: Context,
        width: Int,
        height: Int,
        resContent: Int,
        resItem: Int
    ) : SelectedPopupWindow<String>(context, width, height, resContent, resItem){
        override fun itemSame(selectedItem: String?, item: String): Boolean  = selectedItem == item
        override fun getName(item: String): String  = item
    }
}
