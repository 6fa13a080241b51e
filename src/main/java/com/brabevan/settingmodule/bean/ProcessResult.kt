/*
 * Mutable data holder for a single integer progress value.
 */
package com.brabevan.settingmodule.bean

data class ProcessResult(
    var progress: Int
)
