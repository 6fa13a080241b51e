package com.brabevan.settingmodule.deploy

/**
 * Passes the status unchanged to DeployHelper.telleZoStatusAfter.
 */
internal object TelleZoStatusAfterAction : (Int) -> Unit {
    override fun invoke(status: Int) {
        DeployHelper.telleZoStatusAfter(status)
    }

}
