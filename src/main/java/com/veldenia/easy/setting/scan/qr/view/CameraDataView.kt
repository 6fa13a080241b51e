/*
 * Shows a live camera image for one sensor by polling Api.getCameraData and setting each decoded
 * frame on this view. openRealScene builds the polling stream. The bitmap and decode options are
 * kept across frames. If empty responses keep arriving for more than three seconds, the stream
 * ends with NoDataException. dispose resets the empty-data timer that the polling code reads and
 * writes.
 */
package com.veldenia.easy.setting.scan.qr.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.commonutillib.rx.DisposeScope
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import java.util.concurrent.TimeUnit

class CameraDataView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attributeSet, defStyleAttr), DisposeScope {

    /**
     * Uptime at which the current run of empty responses began, or 0 if the last response had
     * data.
     */
    private var mLastNoDataTime: Long = 0
    /**
     * Shared by every frame of one openRealScene call; inJustDecodeBounds still being true marks
     * that the first frame has not been sized yet.
     */
    private lateinit var mOptions: BitmapFactory.Options

    @SuppressLint("CheckResult")
    fun openRealScene(sensor_id: String) {
        // Clears the timer and hands off to DisposeScope before a new stream is built, so each
        // call starts from 0.
        dispose()
        // New options per call, so the frame size is measured again for the new sensor.
        mOptions = BitmapFactory.Options()
        mOptions.inJustDecodeBounds = true
        // 100ms 循环调用一次获取图片最新数据
        Api.getCameraData(sensor_id)
                .map { body -> body.use { responseBody ->
                    if (responseBody.contentLength() == 0L) {
                        // Only a length of exactly 0 counts as empty. Example: an empty response
                        // at uptime 1000 stores 1000; at 3900 the gap is 2900 and polling goes on;
                        // at 4100 the gap is 3100, which is over 3000, so the error fires.
                        if (mLastNoDataTime == 0L) {
                            mLastNoDataTime = SystemClock.uptimeMillis()
                        } else if (SystemClock.uptimeMillis() - mLastNoDataTime > 3000) {
                            errorToast(getString(R.string.res_str_scan_qr_code_resource_load_error))
                            // Throwing inside map turns this poll into an error, so no frame is
                            // set for it.
                            throw NoDataException(getString(R.string.res_str_scan_qr_code_no_data))
                        }
                    } else {
                        // Any other length, including -1 for unknown, ends the empty run.
                        mLastNoDataTime = 0
                    }
                    var bitmap: Bitmap?
                    if (mOptions.inJustDecodeBounds) {
                        // First pass: with inJustDecodeBounds set, the decode only reads the size.
                        // A mutable RGB_565 bitmap of that size then becomes inBitmap, the target
                        // that later decodes reuse.
                        mOptions.inPreferredConfig = Bitmap.Config.RGB_565
                        mOptions.inMutable = true
                        bitmap = BitmapFactory.decodeStream(responseBody.byteStream(), null, mOptions)
                        mOptions.inBitmap = Bitmap.createBitmap(mOptions.outWidth, mOptions.outHeight, Bitmap.Config.RGB_565)
                        mOptions.inJustDecodeBounds = false
                        // This pass returns the new blank bitmap, not decoded pixels.
                        bitmap = mOptions.inBitmap
                    } else {
                        // Later frames decode into the shared inBitmap.
                        bitmap = BitmapFactory.decodeStream(responseBody.byteStream(), null, mOptions)
                    }
                    return@map  bitmap
                } }
                .loop(period = 100L, unit = TimeUnit.MILLISECONDS)
                .bindonDestroy(this)
                .commit {
                    setImageBitmap(it)
                }
    }

    override fun dispose() {
        // Stops empty time from an old stream counting toward the next one.
        mLastNoDataTime = 0
        super<DisposeScope>.dispose()
    }
}
