/*
 * Predicate that matches only the deploy item whose id is "install_peripheral".
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.DeployItem

object PeripheralInstallFilter : (DeployItem)->Boolean{
    override fun invoke(item: DeployItem): Boolean {
        return item.id == "install_peripheral"
    }
}
