/*
 * Callback interface that receives a connection status code paired with a message.
 */
package com.veldenia.gsdatalib.base

interface ConnectListener {
    fun status(status: Int, msg: String)
}
