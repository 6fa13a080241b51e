/*
 * Names a floor; mapName is nullable and defaults to null, unlike name.
 */
package com.gs.gscontroler.bean

data class Floor(var name: String = "", var mapName: String? = null)
