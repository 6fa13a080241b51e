/*
 * Wraps one shared TextToSpeech engine in a singleton that reads text aloud, stops playback and
 * writes speech to WAV files. Every speak overload ends in speak(String), which flushes the queue
 * so new text replaces whatever is playing.
 */
package com.veldenia.commonutillib.util

import android.speech.tts.TextToSpeech
import android.widget.TextView
import androidx.annotation.StringRes
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.rx.commit
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object TTS {
    /**
     * Built on first use with the application context; the empty init listener ignores the
     * engine's status.
     */
    private val textToSpeech: TextToSpeech by lazy { TextToSpeech(GsAPP.get()) { } }
    private val first = AtomicBoolean(true)
    fun speak(textView: TextView) {
        speak(textView.text.toString())
    }

    fun speak(@StringRes strId: Int) {
        speak(getString(strId))
    }

    fun speak(text: String) {
        // compareAndSet lets only the first call, even across threads, take the delayed path;
        // later calls speak at once.
        if (first.compareAndSet(true, false)) {
            // 首次调用先朗读空字符串，500 毫秒后再朗读文本
            textToSpeech.speak("", TextToSpeech.QUEUE_FLUSH, null)
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .commit { textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null) }
        } else {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null)
        }
    }

    fun stop() {
        if (textToSpeech.isSpeaking) {
            textToSpeech.stop()
        }
    }

    @Suppress("DEPRECATION")
    fun synthesizeToFile(text: String) {
        try {
            val audioDir = File(GsCommSDK.SD_DIR_NEW + "Audio/")
            if (!audioDir.exists()) {
                audioDir.mkdirs()
            }
            // The file is named after the text, so equal texts overwrite one file.
            val audioFile = File(audioDir, "$text.wav")
            textToSpeech.synthesizeToFile(text, null, audioFile.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
