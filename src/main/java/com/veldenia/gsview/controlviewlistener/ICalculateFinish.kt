/*
 * Single no-argument callback, named for signalling that a calculation has finished.
 */
package com.veldenia.gsview.controlviewlistener

interface ICalculateFinish {
    fun calculateFinish()
}
