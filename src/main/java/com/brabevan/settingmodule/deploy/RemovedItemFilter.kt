/*
 * Predicate that is true for deploy items whose id is in the given set of ids to remove.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.DeployItem

internal class RemovedItemFilter(private val removeIds: MutableSet<String>) : (DeployItem) -> Boolean {
    override fun invoke(it: DeployItem): Boolean {
        return removeIds.contains(it.id)
    }


}
