/*
 * Predicate that matches buttons keyed rampAssist or highSpeed.
 */
package com.veldenia.easy.utils

object RampHighSpeedKey : (ButtonInfo) -> Boolean {
    override fun invoke(it: ButtonInfo): Boolean {
        return it.key in arrayOf("rampAssist", "highSpeed")
    }
}
