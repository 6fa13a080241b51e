/*
 * Wraps the single boolean soak flag.
 */
package com.veldenia.gsservicesdkgenerate

data class PreTaskSoak(val soak: Boolean)
