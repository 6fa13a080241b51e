/*
 * Shows the global dialog only when it is not already showing. The network callback runs this on
 * the UI thread.
 */
package com.veldenia.easy.global

internal class ShowDialogIfHidden(private val callback: NetWorkGlobalNetworkCallback) : () -> Unit {
    override fun invoke() {
        if (!callback.global.dialog.isShowing) callback.global.dialog.show()
    }
}
