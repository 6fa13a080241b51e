package com.veldenia.commonutillib.util

import android.util.Log
import com.veldenia.commonutillib.base.GsCommSDK
import java.io.File

/**
 * The log sinks behind Debug's dPlus and input2File.
 */
object LogUtils {

    fun dTag(tag: String, content: Any?) {
        Log.d(tag, "[${Thread.currentThread().name}] $content")
    }

    /**
     * Appends one line to the file; an empty path means debug.txt in the app's log folder.
     */
    fun input2File(content: String, filePath: String) {
        val file = if (filePath.isEmpty()) File(GsCommSDK.SD_DIR_NEW, "log/debug.txt") else File(filePath)
        file.parentFile?.mkdirs()
        file.appendText(content + "\n")
    }
}
