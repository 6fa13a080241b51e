/*
 * Conversion helpers that build MutablePair, List and CheckableBean values; the two-argument
 * mutableTo needs its JvmName because it compiles to the same static signature as the infix
 * extension.
 */
package com.veldenia.commonutillib.util

import kotlin.Pair

infix fun <A, B> A.mutableTo(that: B): MutablePair<A, B> = MutablePair(this, that)
@JvmName("mutableToOf") fun <A, B> mutableTo(first: A, second: B) = first mutableTo second

fun <T> MutablePair<T, T>.toList(): List<T> = listOf(first, second)

fun <A, B> Pair<A, B>.toMutablePair(): MutablePair<A, B> = MutablePair(first, second)

fun <T> Pair<Boolean, T>.toCheckableBean(): CheckableBean<T> = CheckableBean(first, second)
