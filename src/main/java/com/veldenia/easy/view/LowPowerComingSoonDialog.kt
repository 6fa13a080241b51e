/*
 * A global dialog that counts down the seconds until low-power mode and lets the user cancel it.
 */
package com.veldenia.easy.view

import android.graphics.Typeface
import android.widget.Button
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class LowPowerComingSoonDialog(private val count: Int) : GsBaseGlobalDialog() {
    override fun getLayoutId() = R.layout.easy_dialog_low_power_coming_soon

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.easy_tv_dialog_low_power_coming_soon_count).apply {
            typeface = Typeface.createFromAsset(this@LowPowerComingSoonDialog.context.assets, "fonts/bebas_neue_bold.otf")
        }
        findViewById<Button>(R.id.easy_btn_dialog_low_power_coming_soon_cancel).click {
            // The 2-second delay holds back delivery of the cancel result while the loading dialog
            // is shown.
            Api.cancelLowPowerMode().delay(2, TimeUnit.SECONDS).loadingDialog().commit()
        }
        // Emits 0, 1, 2 and so on each second and is tied to destruction; with count 5 the text
        // reads 5, 4, 3, 2, 1, then stays at 0 from tick 5 onward.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .bindOnDestroy()
                .commit {
                    findViewById<TextView>(R.id.easy_tv_dialog_low_power_coming_soon_count).text = if (count <= it) "0" else (count - it).toString()
                }
    }

    /**
     * Returns the stream unchanged, adding no operators.
     */
    override fun <T> transform(source: Observable<T>): Observable<T> {
        return source
    }

    override val notShowOnLockScreen: Boolean get() {
        return true
    }
}
