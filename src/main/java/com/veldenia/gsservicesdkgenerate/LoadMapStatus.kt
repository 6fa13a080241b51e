/*
 * Carries the map_loaded string together with a boolean rfid_initialize flag.
 */
package com.veldenia.gsservicesdkgenerate

data class LoadMapStatus(
    var map_loaded: String,
    var rfid_initialize: Boolean
)
