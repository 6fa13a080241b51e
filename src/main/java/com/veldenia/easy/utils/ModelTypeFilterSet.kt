/*
 * Predicate that matches buttons keyed filter, sprayWater, keepBeeping or highSpeed.
 */
package com.veldenia.easy.utils

object ModelTypeFilterSet : (ButtonInfo) -> Boolean {
    override fun invoke(it: ButtonInfo): Boolean {
        return it.key in arrayOf(
            "filter", "sprayWater",
            "keepBeeping", "highSpeed"
        )

    }
}
