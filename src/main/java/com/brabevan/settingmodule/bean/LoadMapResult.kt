/*
 * Data holder of two nullable strings whose snake_case property names are used as they stand.
 */
package com.brabevan.settingmodule.bean

data class LoadMapResult(
    var map_loaded: String?,
    var rfid_initialize: String?
)
