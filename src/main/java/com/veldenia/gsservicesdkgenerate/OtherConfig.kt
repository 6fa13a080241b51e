/*
 * Holds one setting, health_dialog, which is -1 when no value is given.
 */
package com.veldenia.gsservicesdkgenerate

data class OtherConfig(
    val health_dialog: Int = -1
)
