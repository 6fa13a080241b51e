/*
 * Holds a raw odometry sample: a header, a world pose, and a twist typed as CmdVel.
 */
package com.veldenia.gsservicesdkgenerate

data class OdomRaw(
    var header: Header,
    var pose: WorldPose,
    var twist: CmdVel
)
