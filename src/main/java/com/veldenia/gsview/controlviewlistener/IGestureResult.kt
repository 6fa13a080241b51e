/*
 * Generic single-method callback that delivers one result value of type T.
 */
package com.veldenia.gsview.controlviewlistener

interface IGestureResult<T> {
    fun result(t: T)
}
