/*
 * Holds a mutable deployment setup: a Role, defaulting to GreenHand, plus three boolean flags that
 * all default to false.
 */
package com.veldenia.gsservicesdkgenerate

data class DeployConfigBean(
    var role: Role = Role.GreenHand,
    var hasPile: Boolean = false,
    var hasElevator: Boolean = false,
    var up2Cloud: Boolean = false
)
