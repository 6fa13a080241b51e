package com.veldenia.easy.activation.robot

/**
 * 缩放比例 透明度
 */
class ValueObject(
    val scaleRatio: Float,
    val transparencyRatio: Float
)
