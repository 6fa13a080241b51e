/*
 * Carries a rotation angle together with the speed to rotate at.
 */
package com.veldenia.gsservicesdkgenerate

data class RotateAngle(
    var rotateAngle: Double,
    var rotateSpeed: Double,
)
