/*
 * Tab layout that hides the selected-tab indicator by setting its height to zero at construction.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout

class GsTabLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TabLayout(context, attributeSet, defStyleAttr) {

    init {
        setSelectedTabIndicatorHeight(0)

    }

}
