/*
 * Two string prefixes, "50" and "75", shared as model-type markers.
 */
package com.veldenia

/**
 * 应用运行的机型。
 */
object ModelType {
    const val MODEL_TYPE_50_PREFIX:String="50"
    const val MODEL_TYPE_75_PREFIX:String="75"
}
