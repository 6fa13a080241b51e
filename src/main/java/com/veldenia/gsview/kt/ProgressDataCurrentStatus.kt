/*
 * Bundles one path's drawing state: two Paths, its Paint, a name, a follow flag and a progress
 * value.
 */
package com.veldenia.gsview.kt

import android.graphics.Paint
import android.graphics.Path

data class ProgressDataCurrentStatus(
    var currentPath: Path,
    var intactPath: Path,
    var currentPaint: Paint,
    var currentName: String,
    var isFollow: Boolean,
    var progress: Float
)
