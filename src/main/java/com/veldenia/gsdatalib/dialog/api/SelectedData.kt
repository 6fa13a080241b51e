/*
 * Wraps any value with a mutable selection flag for list choices.
 */
package com.veldenia.gsdatalib.dialog.api

data class SelectedData<T>(
    var isSelected: Boolean = false,
    var data: T
)
