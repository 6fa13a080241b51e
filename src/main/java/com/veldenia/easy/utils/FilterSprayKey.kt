/*
 * Predicate that matches buttons whose key is filter or sprayWater.
 */
package com.veldenia.easy.utils

object FilterSprayKey : (ButtonInfo) -> Boolean {
    override fun invoke(it: ButtonInfo): Boolean {
        return it.key in arrayOf("filter", "sprayWater")
    }
}
