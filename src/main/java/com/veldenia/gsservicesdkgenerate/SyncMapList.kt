/*
 * Holds one map's name, a timestamp string and whether it was uploaded.
 */
package com.veldenia.gsservicesdkgenerate

data class SyncMapList(var map_name: String,var timestamp: String,var uploaded: Boolean)
