/*
 * Shows the progress of a firmware install or restore. initView styles the screen and starts the
 * presenter only once WRITE_EXTERNAL_STORAGE is granted; otherwise it asks for it. The presenter
 * then reports FirmWareProgress through changeView, which shows one of three panels: rollback,
 * restore or install.
 */
package com.gs.otaapk.updateview

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.gsservicesdkgenerate.FirmWareProgress
import com.gs.otaapk.R
import com.gs.otaapk.syncLanguage
import com.gs.otaapk.updateResources
import java.text.NumberFormat

@Presenter(UpdateViewPresenterImpl::class)
class UpdateViewActivity : BaseActivity<UpdateViewContract.Presenter>(), UpdateViewContract.View {
    override fun getLayoutID(): Int {
        return R.layout.ota_install_update
    }


    override fun initView() {
        systemBarView.visibility = View.GONE

        // Styling runs before the permission check, so the views are coloured even while the
        // prompt is open.
        initStyle()
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both branches send the same request with code 0, so the rationale check changes
            // nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                //申请权限
                ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), 0)
            } else {
                //申请权限
                ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), 0)
            }
        } else {
            presenter.start()
        }
    }

    /**
     * requestCode is ignored and only the first result is read. An empty result asks again. A
     * denial asks again only while a rationale may still be shown, so after a permanent denial the
     * presenter is never started.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Recreating runs initView again, which now finds the permission granted and calls
                // presenter.start.
                this.recreate()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                //申请权限
                ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), 0)
            }
        } else {
            //申请权限
            ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), 0)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // This must come before updateResources so that the locale read from storage is already
        // the default.
        syncLanguage()
        super.attachBaseContext(updateResources(newBase!!))
    }

    override fun changeView(progress: FirmWareProgress) {
        if (progress.updateStatus) {
            findViewById<LinearLayout>(R.id.ota_ll_rollback).visibility = View.GONE

            // Both 1 and 2 select the restore panel; any other value, 0 included, shows the
            // install panel.
            if (progress.restoreType == 1 || progress.restoreType == 2) {
                findViewById<LinearLayout>(R.id.ota_ll_install).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ota_ll_restore).visibility = View.VISIBLE

                // The percent format multiplies by 100, so 0.42 shows as 42%. With at most three
                // integer digits, 12.5 would show as 250%.
                val percentFormat = (getString(R.string.ota_restore_press)) +
                        (NumberFormat.getPercentInstance().run {
                            this.maximumIntegerDigits = 3
                            this.format(progress.parseProgress())
                        })

                findViewById<TextView>(R.id.ota_tv_install_restore).text = percentFormat

            } else {
                findViewById<LinearLayout>(R.id.ota_ll_install).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ota_ll_restore).visibility = View.GONE

                val percentFormat = getString(R.string.ota_update_press) +
                        (NumberFormat.getPercentInstance().run {
                            this.maximumIntegerDigits = 3
                            this.format(progress.parseProgress())
                        })

                findViewById<TextView>(R.id.ota_tv_install_progress).text = percentFormat
            }

        } else {
            // A false updateStatus shows only the rollback panel, and none of its text is set
            // here.
            findViewById<LinearLayout>(R.id.ota_ll_rollback).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ota_ll_install).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ota_ll_restore).visibility = View.GONE
        }
    }

    /**
     * The colours are fixed ARGB values, so they do not follow the theme.
     */
    override fun initStyle() {
        findViewById<LinearLayout>(R.id.ota_fl_update_install).setBackgroundResource(R.drawable.ota_shape_content_bg_white)
        findViewById<TextView>(R.id.ota_tv_install_progress).setTextColor(Color.parseColor("#FF333333"))
        findViewById<TextView>(R.id.ota_tv_install_restore).setTextColor(Color.parseColor("#FF333333"))
        findViewById<TextView>(R.id.ota_tv_tips).setTextColor(Color.parseColor("#FF5F6C81"))
        findViewById<TextView>(R.id.ota_tv_fail).setTextColor(Color.parseColor("#FF333333"))
    }
}
