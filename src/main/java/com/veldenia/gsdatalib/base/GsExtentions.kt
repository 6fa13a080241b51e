/*
 * Debug helpers that print each list element, or any value, to standard output.
 */
package com.veldenia.gsdatalib.base

fun List<*>.loopPrintln(){
    for (i in this) {
        println(i)
    }
}

fun Any.minePrintln(){
    println(this)
}
