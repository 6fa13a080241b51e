/*
 * Pairs a Header with one integer data value.
 */
package com.veldenia.gsservicesdkgenerate

data class Protector (var header: Header,
                      var data: Int)
