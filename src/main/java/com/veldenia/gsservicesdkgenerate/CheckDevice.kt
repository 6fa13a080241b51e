/*
 * Device entry with a drawable picture, an id and an optional click handler that defaults to null.
 */
package com.veldenia.gsservicesdkgenerate

import androidx.annotation.DrawableRes

data class CheckDevice(val title: String = "", @DrawableRes var picRes: Int, var id: String,
                       val moreDetail: Boolean = false, var click: (() -> Unit)? = null)
