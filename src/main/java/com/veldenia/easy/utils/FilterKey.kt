/*
 * Predicate that matches only buttons whose key is filter.
 */
package com.veldenia.easy.utils

object FilterKey : (ButtonInfo) -> Boolean {
    override fun invoke(it: ButtonInfo): Boolean {
        return it.key in arrayOf("filter")
    }
}
