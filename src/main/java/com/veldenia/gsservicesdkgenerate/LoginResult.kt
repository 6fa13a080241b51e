/*
 * Mutable login outcome holding a success flag, a type code, a failure count and a lock time.
 */
package com.veldenia.gsservicesdkgenerate

data class LoginResult(
    var result: Boolean,
    var type: Int,
    var failureNumber: Int,
    var lockTime: Int
)
