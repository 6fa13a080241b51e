/*
 * Groups a list of robot parameter lists under a mode name and a day/night name.
 */
package com.veldenia.gsservicesdkgenerate

data class EcobotParam(
    var mode_name: String,
    var day_night_name: String,
    var params: List<RobotParamList>
)
