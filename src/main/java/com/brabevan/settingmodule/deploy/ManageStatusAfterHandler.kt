package com.brabevan.settingmodule.deploy

/**
 * Forwards the raw status unchanged to DeployHelper.telleZoStatusAfter.
 */
internal object ManageStatusAfterHandler : (Int) -> Unit {
    override fun invoke(status: Int) {
        DeployHelper.telleZoStatusAfter(status)
    }
}
