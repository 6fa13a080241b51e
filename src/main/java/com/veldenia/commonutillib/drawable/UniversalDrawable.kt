/*
 * Builds a GradientDrawable from four corner radii, an orientation and colours. The defaults give
 * 16-unit corners and one solid colour.
 */
package com.veldenia.commonutillib.drawable

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

class UniversalDrawable(
    radius: FloatArray = floatArrayOf(16f, 16f, 16f, 16f),
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM,
    colors: IntArray = intArrayOf(Color.parseColor("#021027"), Color.parseColor("#021027"))
) :
        GradientDrawable() {

    init {
        // Each radius fills both x and y of its corner, so radius needs at least four elements.
        this.cornerRadii =
            floatArrayOf(radius[0], radius[0], radius[1], radius[1], radius[2], radius[2], radius[3], radius[3])
        this.orientation = orientation
        this.colors = colors
    }

}
