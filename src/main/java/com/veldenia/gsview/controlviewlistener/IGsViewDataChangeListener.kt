/*
 * Mirrors View's invalidate and postInvalidate so that data objects can ask their host to redraw.
 */
package com.veldenia.gsview.controlviewlistener

interface IGsViewDataChangeListener {
    fun postInvalidate()
    fun invalidate()
}
