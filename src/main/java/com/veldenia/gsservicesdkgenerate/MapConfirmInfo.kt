/*
 * Immutable value with a needConfirm flag and state and recommendedMap strings; equality compares
 * all three.
 */
package com.veldenia.gsservicesdkgenerate

data class MapConfirmInfo(val needConfirm: Boolean,
                          val state: String,
                          val recommendedMap: String)
