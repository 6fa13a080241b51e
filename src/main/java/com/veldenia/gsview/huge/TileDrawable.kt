package com.veldenia.gsview.huge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.veldenia.gsview.util.BitmapManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * A map image file of any size as a drawable. Its intrinsic size is the image's full size (the
 * map's grid), while the pixels are decoded with the power-of-two sample size that keeps both
 * sides within BitmapManager.BITMAP_MAX_SIZE and stretched back over the bounds.
 */
class TileDrawable private constructor(path: String) : Drawable() {

    private val width: Int

    private val height: Int

    private var bitmap: Bitmap?

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    init {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        width = options.outWidth
        height = options.outHeight
        options.inJustDecodeBounds = false
        options.inSampleSize = BitmapManager.getInSampleSize(width, height)
        bitmap = BitmapFactory.decodeFile(path, options) ?: throw IOException("Not an image: $path")
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun draw(canvas: Canvas) {
        bitmap?.takeIf { !it.isRecycled }?.let { canvas.drawBitmap(it, null, bounds, paint) }
    }

    /** Frees the pixels; the drawable then draws nothing. */
    fun recycle() {
        bitmap?.recycle()
        bitmap = null
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        /** Decodes the file off the main thread and delivers the drawable on it. */
        @JvmStatic
        fun asyncNewInstance(context: Context, path: String): Observable<TileDrawable> =
            Observable.fromCallable { TileDrawable(path) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        /** The same for rx 1 callers. */
        @JvmStatic
        fun asyncNewInstance(path: String): rx.Observable<TileDrawable> =
            rx.Observable.fromCallable { TileDrawable(path) }
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
    }
}
