/*
 * Splits audio files into instruction and lock-screen lists, both empty by default.
 */
package com.gs.operationalvideo

data class Audios(
    val instruction: List<MediaFile> = listOf(),
    val lockScreen: List<MediaFile> = listOf()
)
