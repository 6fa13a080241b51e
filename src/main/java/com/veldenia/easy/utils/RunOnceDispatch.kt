/*
 * Routes a keyed update to the first button in DropDownMenuInjector.buttons with that key, calling
 * its processValue with the bean and the pair's map; an unknown key is ignored.
 */
package com.veldenia.easy.utils

object RunOnceDispatch : (Pair<String, Map<String, Any>>) -> Unit {
    override fun invoke(pair: Pair<String, Map<String, Any>>) {

        DropDownMenuInjector.buttons.find {
            it.key == pair.first
        }?.apply {
            this.processValue.invoke(this, pair.second)
        }
    }
}
