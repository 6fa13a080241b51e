/*
 * Predicate that matches only buttons whose key is screenInvert.
 */
package com.veldenia.easy.utils

object ScreenInvertKey : (ButtonInfo) -> Boolean {
    override fun invoke(it: ButtonInfo): Boolean {
        return it.key in arrayOf("screenInvert")
    }
}
