/*
 * Groups a mutable list of WarningItem entries under one group type string.
 */
package com.veldenia.healthmonitoring

data class WarningGroup constructor(
    var groupType: String = "",
    var warningItems: MutableList<WarningItem> = mutableListOf()
)
