/*
 * Describes one media file by name, extension, md5, time, paths and size; every field defaults to
 * empty or zero.
 */
package com.veldenia.lockscreen

data class MediaFile(
    val file_name: String = "",
    val extension: String = "",
    val md5: String = "",
    val file_time: String = "",
    val path: String = "",
    val relative_path: String = "",
    val size: Long = 0
)
