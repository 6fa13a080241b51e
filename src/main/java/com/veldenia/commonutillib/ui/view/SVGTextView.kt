package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Checkable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

/**
 * A TextView whose compound drawables may be vector (SVG) drawables.
 */
open class SVGTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), Checkable {

    private var checked = false

    /** Checked shows as the state_checked of its background and drawables. */
    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refreshDrawableState()
    }

    override fun isChecked() = checked

    override fun toggle() = setChecked(!checked)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }

    /**
     * The Bebas Neue face (assets/fonts/bebas_neue_bold.otf) when true, the default one when false.
     */
    fun setTypefaceBebasNeue(bebasNeue: Boolean) {
        typeface = if (bebasNeue) Typeface.createFromAsset(context.assets, "fonts/bebas_neue_bold.otf") else Typeface.DEFAULT
    }

    /**
     * Puts the drawable on the left of the text; 0 removes it. The other sides stay.
     */
    fun setDrawableLeft(@DrawableRes resId: Int) {
        val drawables = compoundDrawables
        val left = if (resId == 0) null else AppCompatResources.getDrawable(context, resId)
        setCompoundDrawablesWithIntrinsicBounds(left, drawables[1], drawables[2], drawables[3])
    }

    /**
     * Tints every compound drawable with the color.
     */
    fun setDrawableCompatColor(@ColorInt color: Int) {
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
    }
}
