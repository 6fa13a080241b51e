/*
 * Returns its Boolean argument unchanged, which makes it a filter that keeps only true values.
 */
package com.veldenia.easy.mapedit

object IdentityBoolean: (Boolean)->Boolean {
    override fun invoke(value: Boolean): Boolean {
        return value
    }
}
