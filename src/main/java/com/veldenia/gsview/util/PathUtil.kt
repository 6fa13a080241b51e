/*
 * Turns a polyline into flat quads for drawing. For each pair of consecutive points, caculatePoint
 * offsets both endpoints along the segment's normal by a fixed width on each side. changeVertex
 * packs the four corners as x, y, z triples with z set to 0. calculatePointCenter reuses the same
 * corners to get the midpoint of each opposite pair, and getRectFByPointMessage builds a scaled
 * rectangle around a segment's midpoint.
 */
package com.veldenia.gsview.util

import android.graphics.PointF
import android.graphics.RectF

object PathUtil {

    /**
     * The output holds 12 floats per segment, so n points give (n - 1) * 12 values. A single point
     * gives an empty array, while an empty list asks for size -12 and the FloatArray constructor
     * throws NegativeArraySizeException.
     */
    fun changeVertex(gridPositions: List<PointF>): FloatArray {
        var offset: Int
        var base: Int
        val topR = 15.0f
        val bottomR = 15.0f
        val pathR = 30.0f

        // four corner points (x, y, z) per segment
        val vertices = FloatArray((gridPositions.size - 1) * 3 * 4)

        for (segment in 0 until gridPositions.size - 1) {
            val corners = caculatePoint(
                gridPositions.get(segment).x,
                gridPositions.get(segment).y,
                gridPositions.get(segment + 1).x,
                gridPositions.get(segment + 1).y,
                topR,
                bottomR,
                pathR
            )
            // base advances by 12 per segment, and the corners start at base, base+3, base+6 and
            // base+9 in the order start+normal, start-normal, end+normal, end-normal.
            base = (segment * 3 * 4)
            vertices[base] = corners[0].x
            offset = base + 1
            vertices[offset] = corners[0].y
            vertices[offset + 1] = 0.0f
            offset = base + 3
            vertices[offset] = corners[1].x
            vertices[offset + 1] = corners[1].y
            vertices[offset + 2] = 0.0f
            offset = base + 6
            vertices[offset] = corners[2].x
            vertices[offset + 1] = corners[2].y
            vertices[offset + 2] = 0.0f
            offset = base + 9
            vertices[offset] = corners[3].x
            vertices[offset + 1] = corners[3].y
            vertices[offset + 2] = 0.0f
        }

        return vertices
    }

    /**
     * yFactor and xFactor form the unit vector perpendicular to the segment: for slope m they are
     * 1/sqrt(m*m+1) and -m times that. Example: (0,0)->(10,0) has m = 0, so with widths 15 + 30
     * the corners are (0,45), (0,-45), (10,45) and (10,-45).
     */
    fun caculatePoint(x1: Float, y1: Float, x2: Float, y2: Float, topR: Float, bottomR: Float, pathR: Float): Array<PointF> {
        // unit normal of the segment, split into its x and y factors
        var yFactor = 1.0f
        var xFactor = 0.0f
        // A vertical segment, or two equal points, has no finite slope, so the normal is set to
        // the x axis directly.
        if (x1 == x2) {
            yFactor = 0.0f
            xFactor = 1.0f
        } else if (x1 != x2) {
            val one = 1.0f
            yFactor = Math.sqrt((one / ((y2 - y1) * (y2 - y1) / ((x2 - x1) * (x2 - x1)) + one)).toDouble())
                .toFloat()
            xFactor = (y2 - y1) / (x2 - x1) * (yFactor * -1.0f)
        }
        // The y part of the offset uses topR + pathR and the x part uses bottomR + pathR, so the
        // offset keeps the normal's direction only while these widths match, as they do in
        // changeVertex.
        val topWidth = topR + pathR
        val yOffset = topWidth * yFactor
        val bottomWidth = bottomR + pathR
        val xOffset = bottomWidth * xFactor
        val pointF =
            PointF(x1 + xOffset, y1 + yOffset)
        val negativeYOffset = topWidth * -1.0f * yFactor
        val negativeXOffset = bottomWidth * -1.0f * xFactor
        return arrayOf(
            pointF, PointF(x1 + negativeXOffset, y1 + negativeYOffset),
            PointF(x2 + xOffset, y2 + yOffset), PointF(
                x2 + negativeXOffset,
                y2 + negativeYOffset
            )
        )
    }

    /**
     * The two corners at each end sit at equal and opposite offsets, so the midpoints work out to
     * (x1, y1) and (x2, y2) apart from float rounding.
     */
    fun calculatePointCenter(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        topR: Float,
        bottomR: Float,
        pathR: Float
    ): Array<PointF> {
        val calculate = caculatePoint(x1, y1, x2, y2, topR, bottomR, pathR)
        return arrayOf(
            PointF((calculate[0].x + calculate[1].x) / 2.0f, (calculate[0].y + calculate[1].y) / 2.0f),
            PointF((calculate[2].x + calculate[3].x) / 2.0f, (calculate[2].y + calculate[3].y) / 2.0f)
        );
    }

    /**
     * The rectangle is centred on the segment midpoint, reaching half the DegreeUtil.distance left
     * and right and 8 units above and below. Each x and y edge is then multiplied by its own fixed
     * factor, and the rectangle does not follow the segment's angle.
     */
    private fun getRectFByPointMessage(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float
    ): RectF {
        val centerPoint = DegreeUtil.getCenterPoint(x1, y1, x2, y2)
        val distance = DegreeUtil.distance(x1, y1, x2, y2)
        val halfDistance = distance / 2
        val left = (centerPoint.x - halfDistance).toFloat() * 0.0014204546f
        val top = (centerPoint.y - 5.0f - 3.0f) * 0.0017361111f
        return RectF(left, top,
            (centerPoint.x + halfDistance).toFloat() * 0.0014204546f,
            (centerPoint.y + 5.0f + 3.0f) * 0.0017361111f
            )
    }
}
