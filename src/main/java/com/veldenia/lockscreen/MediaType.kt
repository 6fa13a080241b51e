/*
 * Lists four media kinds: video, picture, audio and DEFAULT.
 */
package com.veldenia.lockscreen

enum class MediaType {
    VIDEO, PICTURE, AUDIO, DEFAULT,
}
