/*
 * Returns true only for a deploy item whose id equals "bind_clean_config" exactly; every other id
 * gives false.
 */
package com.brabevan.settingmodule.deploy

import com.veldenia.gsservicesdkgenerate.DeployItem

internal object CleanConfigBindFilter : (DeployItem) -> Boolean {
    override fun invoke(item: DeployItem): Boolean = item.id == "bind_clean_config"
}
