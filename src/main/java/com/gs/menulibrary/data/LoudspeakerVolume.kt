/*
 * Holds a loudspeaker volume level, defaulting to 10 when no argument is given.
 */
package com.gs.menulibrary.data

data class LoudspeakerVolume(
    var volume: Int = 10
)
