package com.veldenia.easy.mapedit

/**
 * Invoking this does nothing; it serves as a no-op action.
 */
object CreateOrUpdatePoint : () -> Unit {
    override fun invoke() {
    }
}
