/*
 * Holds whether an app upgrade is needed, paired with its upgrade id.
 */
package com.veldenia.gsservicesdkgenerate

data class AppUpgradeStatus(
        val upgradeNeeded: Boolean,
        val upgradeId: String
)
