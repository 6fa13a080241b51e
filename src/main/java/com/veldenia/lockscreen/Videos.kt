/*
 * Holds two media lists, instruction and lock-screen, each empty unless given.
 */
package com.veldenia.lockscreen

data class Videos(
        val instruction: List<MediaFile> = listOf(),
        val lockScreen: List<MediaFile> = listOf()
)
