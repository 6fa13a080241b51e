/*
 * Data holder pairing a title and type with a mutable item list and two flags.
 */
package com.veldenia.polishermodule.utils

data class Group(val title:String, var type:String, var bindFirstValue: Any? = null, var showChild:Boolean = false, var selectedAll:Boolean = false, var selects:MutableList<Item> = mutableListOf<Item>())
