package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.DeployItem

object PeripheralInstallFilter : (DeployItem)->Boolean{
    override fun invoke(p1: DeployItem): Boolean {
        // This is an exact, case-sensitive id match. Any other id returns false.
        return p1.id == "install_peripheral"
    }
}
