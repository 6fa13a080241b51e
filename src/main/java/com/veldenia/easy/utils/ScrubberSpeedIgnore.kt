/*
 * Discards the string result of the scrubber speed-level request.
 */
package com.veldenia.easy.utils

internal object ScrubberSpeedIgnore : (String) -> Unit {
    override fun invoke(result: String) {}
}
