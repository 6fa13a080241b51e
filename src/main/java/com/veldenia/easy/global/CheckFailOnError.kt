/*
 * Error callback that ignores the throwable and calls checkFail on the owner's dialog.
 */
package com.veldenia.easy.global

internal class CheckFailOnError(private val owner: WifiChangedDialogInitView) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        owner.dialog.checkFail()
    }
}
