/*
 * Describes one file by name, extension, time, paths and an Int size.
 */
package com.veldenia.gsservicesdkgenerate

data class BagFile
(
    var extension: String,
    var file_name: String,
    var file_time: String,
    var path: String,
    var relative_path: String,
    var size: Int
)
