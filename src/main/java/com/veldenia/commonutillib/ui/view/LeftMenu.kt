/*
 * Builds a side dock by inflating left_menu_dock into this LinearLayout, then hides the warning
 * count and shows the main logo from LogoProvider.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.diy.LogoProvider

import kotlinx.android.synthetic.main.left_menu_dock.view.*

class LeftMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.left_menu_dock, this)
        tv_robot_warning_count.visibility = View.INVISIBLE
        // The ?. call skips setting the logo when this view lookup yields null.
        iv_left_menu_logo?.setImageDrawable(LogoProvider.getMainLogoImage())
    }
}
