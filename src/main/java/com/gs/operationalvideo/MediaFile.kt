/*
 * Describes one media file entry; every field defaults to an empty string or zero.
 */
package com.gs.operationalvideo

data class MediaFile(
    val file_name: String= "",
    val extension: String= "",
    val md5: String= "",
    val file_time: String= "",
    val path: String= "",
    val relative_path: String= "",
    val size: Long = 0
)
