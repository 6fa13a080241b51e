/*
 * Carries a single name, which is also what equality compares.
 */
package com.veldenia.gsservicesdkgenerate

data class NameList(
    var name: String
)
