/*
 * Predicate that matches only buttons whose key is changeBrush.
 */
package com.veldenia.easy.utils

object ChangeBrushKey : (ButtonInfo) -> Boolean {
    override fun invoke(it: ButtonInfo): Boolean {
        return it.key in arrayOf("changeBrush")
    }
}
