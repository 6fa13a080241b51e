/*
 * Data holder with an integer result that defaults to 0 and two score strings that must be passed.
 */
package com.brabevan.settingmodule.bean

data class LaserResult(
    var result: Int = 0,
    var xyzScore: String,
    var zprScore: String
)
