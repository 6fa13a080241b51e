/*
 * Render outcome callback: one method for success and one that carries an error message.
 */
package com.veldenia.gsview.controlviewlistener

interface IMapRenderListener {
    fun sucess()
    fun error(msg: String)
}
