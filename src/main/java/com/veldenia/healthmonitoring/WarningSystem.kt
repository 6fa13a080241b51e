/*
 * Pairs a code with a position string, both defaulting to empty.
 */
package com.veldenia.healthmonitoring

data class WarningSystem(var code: String = "", var position: String = "")
