/*
 * Pairs a Content value with a control type string; equality and copies compare both fields.
 */
package com.veldenia.gsservicesdkgenerate

data class SubConfig(val content: Content, val control_type: String)
