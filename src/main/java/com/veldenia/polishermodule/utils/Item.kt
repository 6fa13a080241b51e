/*
 * Immutable data holder for a title, a type and an optional untyped value.
 */
package com.veldenia.polishermodule.utils

data class Item(val title:String, val type:String, val values: Any? = null)
