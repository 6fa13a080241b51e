package com.veldenia.gsservicesdkgenerate

/**
 * One velocity vector of [CmdVel] (linear or angular), per axis.
 */
data class Position(var x: Double, var y: Double, var z: Double)
