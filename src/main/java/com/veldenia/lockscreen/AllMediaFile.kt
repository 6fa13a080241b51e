/*
 * Groups the video, picture and audio media lists, each defaulting to an empty instance.
 */
package com.veldenia.lockscreen

data class AllMediaFile(val videos: Videos = Videos(),
                        val pictures: Pictures = Pictures(),
                        val audios: Audios = Audios())
