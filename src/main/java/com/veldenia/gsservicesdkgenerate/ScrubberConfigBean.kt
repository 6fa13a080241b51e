/*
 * Named, typed string value with an optional delay that defaults to zero.
 */
package com.veldenia.gsservicesdkgenerate

data class ScrubberConfigBean(var name: String,
                         var type: String,
                         var value: String,
                         var delayTime: Long = 0)
