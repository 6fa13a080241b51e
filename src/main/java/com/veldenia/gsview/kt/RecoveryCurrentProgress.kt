/*
 * Pairs a string-to-string detail map with a mutable PathCompletion list; isNowPath defaults to
 * false.
 */
package com.veldenia.gsview.kt

data class RecoveryCurrentProgress(
    val pathDetailInformation: MutableMap<String, String>,
    var pathCompletionList: MutableList<PathCompletion>,
    val isNowPath: Boolean = false
)
