/*
 * Lists four apply modes; helpers test only for ALL and SINGLE.
 */
package com.veldenia.gsservicesdkgenerate

enum class ApplyType {
    DEFAULT, SINGLE, ALL, RESET;

    fun isAll(): Boolean {
        return this == ALL
    }

    fun isSingle(): Boolean {
        return this == SINGLE
    }
}
