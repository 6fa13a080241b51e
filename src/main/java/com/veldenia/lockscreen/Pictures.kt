/*
 * Groups media files into two lists, instruction and lockScreen, both empty by default.
 */
package com.veldenia.lockscreen

data class Pictures(
    val instruction: List<MediaFile> = emptyList(),
    val lockScreen: List<MediaFile> = emptyList()
)
