/*
 * Helpers that apply a receiver-style predicate or action to each list element, to test for a
 * match, return or remove matches, or iterate.
 */
package com.gs.gscontroler.util

// True when the first matching element exists and is not null
fun <T> listFind(list: List<T>, predicate: T.() -> Boolean): Boolean {
    for (item in list) {
        if (item.predicate()) {
            // A null first match gives false, and later items are not checked.
            return item != null
        }
    }
    return false
}


fun <T> getListFind(list: List<T>, predicate: T.() -> Boolean): T? {
    for (item in list) {
        if (item.predicate()) {
            return item
        }
    }
    return null
}

fun <T> listRemove(list: MutableList<T>, predicate: T.() -> Boolean): Boolean {
   return list.removeAll(predicate)
}

fun <T> listForEach(list: List<T>, action: T.() -> Unit) {
    for (item in list) {
        item.action()
    }
}
