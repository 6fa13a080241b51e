/*
 * Pairs a map name with a result string, both defaulting to empty.
 */
package com.gs.gscontroler.bean

data class ElevatorUpdateResult(var mapName: String = "", var result: String = "")
