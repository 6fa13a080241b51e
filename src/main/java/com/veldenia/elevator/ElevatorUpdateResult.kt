/*
 * One map name paired with a result string from the waiting-position update.
 */
package com.veldenia.elevator

data class ElevatorUpdateResult(var mapName: String = "",
                                var result: String = "")
