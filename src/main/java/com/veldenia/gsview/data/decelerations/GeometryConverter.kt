/*
 * Converts between a four-corner rectangle and a MarkItemInfo holding an angle, an unrotated rect
 * and its centre. geometryToShowSemantics takes the angle from edge 0→1, rotates the corners back
 * around corner 3, and keeps their bounding box. showSemanticsToGeometry rotates the rect's
 * corners by the angle around its left-bottom corner.
 */
package com.veldenia.gsview.data.decelerations

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.veldenia.gsservicesdkgenerate.GridPositionF
import kotlin.math.atan2

object GeometryConverter {

    /**
     * 解析矩形：由0,1点线定义的水平边向量决定旋转角度
     */
    fun geometryToShowSemantics(geometry: List<GridPositionF>): MarkItemInfo {
        // Exactly four corners are required; any other count throws.
        if (geometry.size != 4) throw IllegalArgumentException("geometry必须包含4个顶点坐标")

        // 直接用0-1连线向量计算角度（顺时针旋转，图像坐标系）
        val edgeVector = Pair(
            geometry[1].x - geometry[0].x,
            geometry[1].y - geometry[0].y
        )
        // 角度归一化到0~360度
        val rotateAngle = (Math.toDegrees(atan2(edgeVector.second.toDouble(), edgeVector.first.toDouble()))
            .toFloat() + 360f) % 360f

        val mat = Matrix()
        //控制点对应逆向角度
        mat.setRotate(-rotateAngle,geometry[3].x,geometry[3].y)
        val floatArray = floatArrayOf(
            geometry[0].x,
            geometry[0].y,
            geometry[1].x,
            geometry[1].y,
            geometry[2].x,
            geometry[2].y,
            geometry[3].x,
            geometry[3].y,
        )
        mat.mapPoints(floatArray)

        val path = Path()
        val rectF = RectF()
        path.apply {
            moveTo(floatArray[0], floatArray[1])
            lineTo(floatArray[2], floatArray[3])
            lineTo(floatArray[4], floatArray[5])
            lineTo(floatArray[6], floatArray[7])
            lineTo(floatArray[0], floatArray[1])
        }
        // The bounding box of the unrotated quad. For a true rectangle this is the rectangle
        // itself, otherwise it is the box that encloses the quad.
        path.computeBounds(rectF, true)
        // 中心点为包围盒中心
        val centerPoint = PointF(rectF.centerX(), rectF.centerY())

        // Scale is always 1 for converted geometry.
        return MarkItemInfo(
            scale = 1f,
            angle = rotateAngle,
            location = centerPoint,
            contentRecF = rectF
        )
    }

    /**
     * 还原矩形点位：以内容矩形左下角为旋转中心，按角度旋转矩形的四个顶点
     */
    fun showSemanticsToGeometry(info: MarkItemInfo): List<GridPositionF> {
        // Corners are taken in the order top-left, top-right, bottom-right, bottom-left by RectF
        // fields.
        val rectF = info.contentRecF ?: throw IllegalArgumentException("contentRecF不能为空")
        val p1 = PointF(rectF.left, rectF.top)
        val p2 = PointF(rectF.right, rectF.top)
        val p3 = PointF(rectF.right, rectF.bottom)
        val p4 = PointF(rectF.left, rectF.bottom)
        val array = floatArrayOf(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y, p4.x, p4.y)
        val mat = Matrix()
        // The pivot is (left, bottom), so p4 stays fixed and the other three corners rotate around
        // it by info.angle.
        mat.setRotate(info.angle, rectF.left, rectF.bottom)
        mat.mapPoints(array)
        return listOf(
            GridPositionF(array[0], array[1]),
            GridPositionF(array[2], array[3]),
            GridPositionF(array[4], array[5]),
            GridPositionF(array[6], array[7]),
        )
    }
}
