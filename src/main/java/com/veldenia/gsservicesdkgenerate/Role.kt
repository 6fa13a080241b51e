package com.veldenia.gsservicesdkgenerate

/**
 * Who deploys the robot: Default until a role is chosen, then an experienced (OldHand) or a new
 * (GreenHand) user.
 */
enum class Role {
    Default,
    OldHand,
    GreenHand
}
