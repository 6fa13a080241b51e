/*
 * Holds the instruction and lock-screen audio files, both empty lists by default.
 */
package com.veldenia.lockscreen

data class Audios(val instruction: List<MediaFile> = emptyList(),
                  val lockScreen: List<MediaFile> = emptyList())
