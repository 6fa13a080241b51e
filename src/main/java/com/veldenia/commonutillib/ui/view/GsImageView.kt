/*
 * Image view that loads src and background resources as animated GIF drawables when they decode as
 * GIFs, falls back to normal resource loading otherwise, and draws its content scaled about its
 * center. Outside edit mode the constructor reads the android src and background attributes itself
 * and routes them through the overridden setters. It also reads a scale factor from its own
 * attribute. When a GIF replaces an earlier GIF, the old one is recycled to free its frame memory.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.LruCache

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.base.GsAPP

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * @desc gif 支持
 * */
class GsImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : GifImageView(context, attrs, defStyle) {

    /**
     * Scale used in onDraw; 1 draws unscaled, 0.5 draws at half size.
     */
    private var srcScale: Float = 1f

    init {
        if (attrs != null) {

            if (!isInEditMode) {
                val srcId = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0)
                if (srcId != 0)
                    setImageResource(srcId)


                val bgId = attrs.getAttributeResourceValue(ANDROID_NS, "background", 0)
                if (bgId != 0)
                    setBackgroundResource(bgId)
            }

            val a = context.obtainStyledAttributes(attrs, R.styleable.GsImageView)
            srcScale = a.getFloat(R.styleable.GsImageView_iv_src_scale, 1f)
            a.recycle()
        }
    }


    override fun setImageResource(resId: Int) {
        if (!setResource(true, resId)) super.setImageResource(resId)
    }

    override fun setBackgroundResource(resId: Int) {
        if (!setResource(false, resId)) super.setBackgroundResource(resId)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // The pivot is the view's center, so at scale 0.5 on a 200x100 view the content shrinks
        // toward (100, 50).
        canvas.scale(srcScale, srcScale, (measuredWidth / 2F), (measuredHeight / 2F))
        super.onDraw(canvas)
        canvas.restore()
    }

    /**
     * Returns true only when the resource decoded as a GIF; any exception, e.g. for a PNG, sends
     * callers to the superclass loader instead.
     */
    private fun setResource(isSrc: Boolean, resId: Int): Boolean {
        return try {
            val gifDrawable = GifDrawable(resources, resId)

            if (isSrc) {
                // The old drawable is captured first so it is recycled only after it is no longer
                // displayed.
                val old = drawable
                setImageDrawable(gifDrawable)
                (old as? GifDrawable)?.recycle()
            } else {
                val old = background
                background = gifDrawable
                (old as? GifDrawable)?.recycle()
            }

            true
        } catch (e: Exception) {
            false
        }
    }

    private companion object {
        val gifCache = object : LruCache<Int, GifDrawable>(
                (Runtime.getRuntime().maxMemory() / 8).toInt()
        ) {
            override fun create(key: Int): GifDrawable {
                return GifDrawable(GsAPP.get().resources, key)
            }

            override fun sizeOf(key: Int, value: GifDrawable): Int {
                return value.frameByteCount
            }

            override fun entryRemoved(evicted: Boolean, key: Int, oldValue: GifDrawable,
                                      newValue: GifDrawable?) {
                oldValue.recycle()
            }
        }

        private var ANDROID_NS = "http://schemas.android.com/apk/res/android"

    }
}
