/*
 * Holds a result as message, error code, data string and success flag.
 */
package com.veldenia.gsservicesdkgenerate

data class TaskQueueExceptions(
    var msg: String,
    var error_code: String,
    var data: String,
    var successed: Boolean,
)
