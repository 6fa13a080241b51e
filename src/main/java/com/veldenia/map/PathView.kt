/*
 * Draws a red stroked polyline fetched for the current map: onMapChanged asks getPathAsync for a
 * fixed key, copies the returned Path into the one field that onDraw strokes, and redraws, while
 * createPath builds that Path from server grid positions.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.GridPosition

class PathView(context: Context):LayerViewCachePath<String>(context) {
    private val path = Path()
    private val paint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }

    override fun isNotDraw() = path.isEmpty

    override fun onDraw(canvas: Canvas) {
        canvas.run {
            drawPath(path,paint)
        }
    }

    override fun onMapChanged() {
        getPathAsync("fugai2_path0").bindonDestroy(this).commit{
            path.set(it)
            invalidate()
        }
    }

    override fun createPath(key: String): Path {
        return Api.pathDataList(mapName,key).rxData().map {
            // Each item's gridPosition list is appended in order, so items holding [a,b] and [c]
            // give [a,b,c]; a null data or gridPosition throws.
            it.data!!.map {
                it.gridPosition!!
            }.fold(mutableListOf<GridPosition>()){
                also, gridPositions ->
                also.addAll(gridPositions)
                also
            }
        }.map{
          Path().apply {
              // The first position is both the move target and the first lineTo, a zero-length
              // segment; an empty list makes first() throw.
              moveTo(it.first().x.toFloat(),it.first().y.toFloat())
              it.forEach { gridPosition ->
                  lineTo(gridPosition.x.toFloat(),gridPosition.y.toFloat())
              }
          }
        }.get()
    }

}
