/*
 * Shows a tips dialog with an image icon, possibly a GIF, above the text. The icon resource and
 * size live in observable properties, so values set before the layout exists are stored and
 * applied in initView, and later changes reach the view at once. Builder methods return the dialog
 * for chaining.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.util.pt2pxInt
import kotlin.properties.Delegates
import pl.droidsonroids.gif.GifImageView

@Suppress("MemberVisibilityCanBePrivate")
open class CommonIconTextTipsDialog(context: Context) : CommonTextDialog<CommonIconTextTipsDialog>(context) {

    override fun getLayoutId() =
        R.layout.dialog_common_icon_text_tips

    /**
     * 图片
     */
    private var iconId: Int by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // The safe call skips the update while the view isn't found yet; initView applies the
            // stored value later.
            findViewById<GifImageView?>(R.id.iv_icon)?.setImageResource(newValue)
        }
    }

    /**
     * 图片大小
     */
    private var mSize: Pair<Int, Int> by Delegates.observable(ViewGroup.LayoutParams.WRAP_CONTENT to pt2pxInt(180F)) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            findViewById<GifImageView?>(R.id.iv_icon)?.layoutParams?.apply {
                width = newValue.first
                height = newValue.second
            }
        }
    }

    override fun initView() {
        super.initView()
        setCancelable(cancellable)
        setCanceledOnTouchOutside(cancellable)
        findViewById<GifImageView>(R.id.iv_icon).setImageResource(iconId)
        findViewById<GifImageView>(R.id.iv_icon).run {
            layoutParams.width = mSize.first
            layoutParams.height = mSize.second
        }
    }

    /**
     * Named-argument calls such as iconSize(height = h) keep the width as wrap content.
     */
    fun iconSize(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int) = let {
        mSize = width to height
        it
    }

    fun iconId(@DrawableRes iconId: Int) = let {
        this.iconId = iconId
        it
    }
}
