/*
 * Names a map and a path, together with a list of GraphPoints.
 */
package com.veldenia.gsservicesdkgenerate

data class UpdatePathPoint(
        var map_name: String,
        var path_name: String,
        val points: List<GraphPoints>
)
