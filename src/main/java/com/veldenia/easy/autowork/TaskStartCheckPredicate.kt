/*
 * Hands each boolean back unchanged, so a filter keeps only true values.
 */
package com.veldenia.easy.autowork

import io.reactivex.functions.Predicate

object TaskStartCheckPredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
