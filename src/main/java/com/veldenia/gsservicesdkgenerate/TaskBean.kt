/*
 * Holds a map name together with a task name, both non-null.
 */
package com.veldenia.gsservicesdkgenerate

data class TaskBean(
    var map_name: String,
     var name: String
)
