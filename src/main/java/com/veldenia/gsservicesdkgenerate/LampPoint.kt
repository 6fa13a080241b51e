/*
 * Describes a circle by a mutable PointF centre and a Float radius.
 */
package com.veldenia.gsservicesdkgenerate

import android.graphics.PointF

data class LampPoint(var center: PointF, var radius: Float)
