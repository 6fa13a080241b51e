/*
 * Velocity command that holds mutable angular and linear components, each a Position.
 */
package com.veldenia.gsservicesdkgenerate

data class CmdVel(
    var angular: Position,
    var linear: Position,
)
