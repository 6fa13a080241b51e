/*
 * Immutable request data: a map name paired with an opr string.
 */
package com.veldenia.gsservicesdkgenerate

data class FinishMapPartitionRequest(
    val mapName: String,
    val opr: String
)
