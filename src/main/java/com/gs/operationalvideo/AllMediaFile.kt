/*
 * Holds one response's video, picture and audio file groups, each defaulting empty.
 */
package com.gs.operationalvideo

data class AllMediaFile(
    val videos: Videos = Videos(),
    val pictures: Pictures = Pictures(),
    val audios: Audios = Audios()
)
