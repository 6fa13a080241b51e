/*
 * Flips map coordinates vertically by turning each y into mapHeight - y, and converts the
 * view-model shape into the SDK Shape. The GraphPathData, PositionList, GridPosition and
 * UnfilledPath versions change the objects they are given. The GsViewModelShape and nested-list
 * versions build new lists from copied points and leave their input alone. Flipping twice with the
 * same mapHeight gives back the starting values.
 */
package com.veldenia.gsview.kt

import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GraphPathData
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.Rectangles
import com.veldenia.gsservicesdkgenerate.Shape
import com.veldenia.gsservicesdkgenerate.UnfilledPath
import com.veldenia.gsservicesdkgenerate.VirtualObstacleLines

import io.reactivex.rxkotlin.toObservable

fun GraphPathData.rotateY(mapHeight:Int){
    points.forEach {
        it.gridPosition.y = mapHeight - it.gridPosition.y
    }
    // The observable comes from a plain list and has no scheduler, so subscribe runs on the
    // calling thread and every path point is flipped before this returns.
    paths.toObservable()
        .flatMap {
            it.points.toObservable()
        }
        .subscribe {
            it.gridPosition.y = mapHeight - it.gridPosition.y
        }
}

fun PositionList.rotateY(mapHeight:Int): PositionList {
    gridY = mapHeight - gridY
    return this
}

fun GridPosition.rotateY(mapHeight:Int):GridPosition{
    y=mapHeight-y
    return this
}


fun UnfilledPath.rotateY(mapHeight:Int):UnfilledPath{
    data.forEach {
        it.rotateY(mapHeight)
    }
    return this
}

/**
 * Virtual obstacle lines and rectangles always come out empty; circles go into a new list, but the
 * Circles objects inside it are shared.
 */
fun GsViewModelShape.toShape():Shape {
   return Shape(
        circles.toMutableList(),
        mutableListOf<VirtualObstacleLines>(),
        polygons.map { it.toMutableList() }.toMutableList(),
        polylines.map { it.toMutableList() }.toMutableList(),
        mutableListOf<Rectangles>()
    )
}
fun GsViewModelShape.rotateY(mapHeight:Int): GsViewModelShape {
    return GsViewModelShape(
        circles=circles.toObservable().map {
            Circles(it.radius,GridPosition(it.center.x,mapHeight-it.center.y))
        }.toList().blockingGet(),
        polylines = polylines.rotateY(mapHeight),
        polygons = polygons.rotateY(mapHeight),
        points = points.toObservable().map {
            // copy() comes first so the flip lands on a new point, not on the one held by this
            // shape.
            it.copy().rotateY(mapHeight)
        }.toList().blockingGet())
}

fun List<List<GridPosition>>.rotateY(mapHeight:Int): List<List<GridPosition>> {
     return toObservable()
        .flatMap {
            it.toObservable().map { it.copy().rotateY(mapHeight) }.toList().toObservable()
        }
    .toList().blockingGet()
}
