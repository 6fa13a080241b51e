package com.gs.cleanconfiguration.view

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The divider between the rows of the configuration lists: androidx's, built from the context a
 * fragment or an activity gives.
 */
class SimpleDividerItemDecoration(context: Context?, orientation: Int) :
    DividerItemDecoration(context!!, orientation)
