/*
 * Pairs a component name with an action name.
 */
package com.veldenia.healthmonitoring

data class RepairSoft(
    var component: String,
    var actionName: String
)
