/*
 * Matches a button whose key equals the lightKeys entry at the given index.
 */
package com.veldenia.easy.utils

class LightKeyMatch(private val index: Int) : (ButtonInfo) -> Boolean {
    override fun invoke(it: ButtonInfo): Boolean {
        return it.key == DropDownMenuInjector.lightKeys[index]
    }
}
