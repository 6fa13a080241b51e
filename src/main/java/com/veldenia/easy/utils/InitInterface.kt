/*
 * Callbacks a loading transformer uses to show and hide its dialog.
 */
package com.veldenia.easy.utils

interface InitInterface {
    fun showDialog()
    fun dismissDialog()
}
