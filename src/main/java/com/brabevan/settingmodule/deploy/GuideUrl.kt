/*
 * Mutable record of a guide URL keyed by id, with optional scene, product series and language.
 */
package com.brabevan.settingmodule.deploy

data class GuideUrl(
    var id: String,
    var mapScene: String?,
    var productSeriesStr: String?,
    var language: String?,
    var url: String
)
