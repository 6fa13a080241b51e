/*
 * Holds a backup's capacity and version, both kept as plain strings.
 */
package com.veldenia.gsservicesdkgenerate

data class BackupList
(
   var capacity: String,
   var version: String
)
