/*
 * Holds one unfilled path's grid points, index range, naming fields and unfilled points, and
 * derives the name of the task that plays it.
 */
package com.veldenia.gsservicesdkgenerate

data class UnfilledPath(
        val data: List<GridPosition>,
        var endIndex: Int,
        var fileName: String,
        var groupPathName: String,
        var id: String,
        var name: String,
        var pathName: String,
        var sample: Int,
        var startIndex: Int,
        var type: Int,
        var unfilledpoints: List<StainsPointData>
){
    /**
     * A type of exactly 100 selects the point task; any other value selects the path task.
     */
    val taskTypeStr: String
        get() = if (type == 100) "PlayUnfilledPointTask" else "PlayUnfilledPathTask"
}
