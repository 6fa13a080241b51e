/*
 * Immutable pairing of an operation string with a nullable untyped payload that has no default.
 */
package com.veldenia.gsservicesdkgenerate

data class DeviceGeneralBean(val oper:String,val data:Any?)
