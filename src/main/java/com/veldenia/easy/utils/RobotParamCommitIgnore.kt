/*
 * Discards the response-and-timer pair produced by the keep-beeping parameter update.
 */
package com.veldenia.easy.utils

internal object RobotParamCommitIgnore: (Pair<String, Long>) -> Unit {
    override fun invoke(pair: Pair<String, Long>) {}
}
