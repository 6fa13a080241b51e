package com.veldenia.map.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/**
 * Loads a drawable resource, vector or bitmap, as its own mutable copy.
 */
object GsVectorDrawable {

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable =
        AppCompatResources.getDrawable(context, resId)!!.mutate()
}
