/*
 * Mapper that copies a ResponseBody's byte stream into a file at the given path and returns
 * copyTo's byte count cast to R.
 */
package com.veldenia.gsview.base

import io.reactivex.functions.Function
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.io.copyTo
import okhttp3.ResponseBody

internal class GsMapScanMapPngSaver<T,R> (private val realPath: String) : Function<T,R>{
            @Throws(IOException::class)
            override fun apply(it: T): R {
                // Input must be a ResponseBody; both streams are closed by use, even on failure.
                it as ResponseBody
                return it.byteStream().use { input -> FileOutputStream(File(realPath)).use { output -> input.copyTo(output) } } as R
            }
        }
