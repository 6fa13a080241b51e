/*
 * Pairs a status code and message with a DataBagLogBean payload.
 */
package com.gs.menulibrary.data

data class WebSocketDataBean(var statusCode:Int,var statusMsg:String,var statusData:DataBagLogBean)
