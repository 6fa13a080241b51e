/*
 * Pairs a named control type with its status text and an optional button.
 */
package com.veldenia.gsservicesdkgenerate

data class StatusItem(
    val control_type: String,
    val name: String,
    val text: StatusContent,
    val button: ButtonContent?
)
