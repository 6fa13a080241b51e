package com.brabevan.settingmodule.deploy

/**
 * Forwards the raw status unchanged to DeployHelper.telleZoStatusBefore.
 */
internal object ManageStatusBeforeHandler : (Int) -> Unit {
    override fun invoke(status: Int) {
        DeployHelper.telleZoStatusBefore(status)
    }
}
