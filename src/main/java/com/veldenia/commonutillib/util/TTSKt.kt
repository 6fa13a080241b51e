/*
 * Receiver-returning extensions that speak a TextView's text or a String.
 */
package com.veldenia.commonutillib.util

import android.widget.TextView

fun <T : TextView> T.speak() = apply {
    TTS.speak(this)
}

fun String.speak() = apply {
    TTS.speak(this)
}
