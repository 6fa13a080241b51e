package com.gs.cleanconfiguration.view

import android.view.View

/**
 * False uses GONE, so the hidden view takes no layout space.
 */
fun View.isVisibility(isVisibility: Boolean) {
    visibility = if (isVisibility) View.VISIBLE else View.GONE
}
