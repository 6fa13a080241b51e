package com.brabevan.settingmodule.deploy

/**
 * Passes the status unchanged to DeployHelper.telleZoStatusBefore.
 */
internal object TelleZoStatusBeforeAction : (Int) -> Unit {
    override fun invoke(status: Int) {
        DeployHelper.telleZoStatusBefore(status)
    }

}
