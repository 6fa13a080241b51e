/*
 * Named, typed calculation output mapping string keys to Paths; isAddProgress defaults false.
 */
package com.veldenia.gsview.kt

import android.graphics.Path
import com.veldenia.gsview.base.GsViewDataType

data class CalculateResult(
    val name: String,
    val type: GsViewDataType,
    val progressData: Map<String, Path>,
    val isAddProgress: Boolean = false
)
