/*
 * Pairs a mutable operation string with an optional untyped payload that defaults to null.
 */
package com.veldenia.gsservicesdkgenerate

data class DeviceControllerCmd(var oper:String,var data:Any? = null)
