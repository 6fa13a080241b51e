/*
 * Creates a DropDownMenuInjector, then calls the companion's runOnce before returning that new
 * instance.
 */
package com.veldenia.easy.utils

object InjectionFactory : () -> DropDownMenuInjector {
    override fun invoke(): DropDownMenuInjector {
        val injector = DropDownMenuInjector()
        DropDownMenuInjector.runOnce()
        return injector
    }
}
