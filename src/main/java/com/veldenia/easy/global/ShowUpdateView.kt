/*
 * Wraps the given WifiChangedDialog's updateView call as a no-argument function value.
 */
package com.veldenia.easy.global

internal class ShowUpdateView(private val dialog:NetWorkGlobal.WifiChangedDialog):()->Unit{
    override fun invoke() {
        dialog.updateView()
    }
}
