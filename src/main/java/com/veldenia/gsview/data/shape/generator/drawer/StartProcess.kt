/*
 * Maps a progress fraction to a point and tangent on the outline of rectF, walked clockwise.
 * checkStartProcess rebuilds and measures the outline on each call. Depending on manual and
 * isAuto, it then either turns lineIndex and lineprocess into totalProcess, or splits the given
 * process into those two. The result is left in pos and tan, so rectF must be set first.
 */
package com.veldenia.gsview.data.shape.generator.drawer

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF

data class StartProcess(var lineprocess: Float = 0.3f) {

    /**
     * 是否是手动触发
     */
    var manual = false
    /**
     * 总进度
     */
    var totalProcess = 0f

    /**
     * 用于回去各条线上坐标点
     */
    val linePath = Path()

    /**
     * 线的进度
     */
    var lineIndex = 1

    /**
     * Read on each checkStartProcess call; a change takes effect at the next call.
     */
    var rectF = RectF()

    /**
     * 总的路线
     */
    val totalPath = Path()

    /**
     * 每段路线的测量
     */
    val lineMeasure = PathMeasure()

    /**
     * 总路线的测量
     */
    val totalMeasure = PathMeasure()

    /**
     * tan and pos receive the tangent and the coordinates from the last getPosTan call.
     */
    val tan = floatArrayOf(0f, 0f)

    val pos = floatArrayOf(0f, 0f)


    /**
     * @param isAuto    是否是自动触发。
     *                  true:     处理逻辑是，通过移动整段路线实现，
     *                  false:    处理逻辑是，通过移动某一段路线实现。
     *
     */
    fun checkStartProcess(process: Float, isAuto: Boolean = true) {

        totalProcess = process

        totalPath.reset()
        totalPath.addRect(rectF, Path.Direction.CW)
        totalMeasure.setPath(totalPath, false)

        totalMeasure.getPosTan(totalMeasure.length * process, pos, tan)

        linePath.reset()
        linePath.moveTo(rectF.right, rectF.top)
        linePath.lineTo(rectF.right, rectF.bottom)
        lineMeasure.setPath(linePath, false)
        val line01 = lineMeasure.length
        linePath.reset()
        linePath.moveTo(rectF.right, rectF.bottom)
        linePath.lineTo(rectF.left, rectF.bottom)
        lineMeasure.setPath(linePath, false)
        // line01 is the height and line02 the width; the branches treat the outline as four
        // segments in order: width, height, width, height.
        val line02 = lineMeasure.length

        if (manual) {   //手动

            // Example: rectF 0,0,100,50 gives width 100, height 50 and length 300; lineIndex 1
            // with lineprocess 0.3 yields (100 + 15) / 300 ≈ 0.383.
            if (isAuto) {
                //自动 整个边框移动
                if (lineIndex == 0) {
                    // 第一段
                    totalProcess = line02 * lineprocess / totalMeasure.length
                } else if (lineIndex == 1) {
                    // 第二段
                    totalProcess = (line02 + line01 * lineprocess) / (totalMeasure.length)
                } else if (lineIndex == 2) {
                    totalProcess = (line02 + line01 + line02 * lineprocess) / totalMeasure.length
                } else {
                    totalProcess = (line02 + line01 + line02 + line01 * lineprocess) / totalMeasure.length
                }
            } else {

                // Inverse mapping: with the same rect and process 0.5, 150 exceeds 100 but not 100
                // + 50, so lineIndex becomes 1 and lineprocess becomes (0.5 − 1/3) × 300 / 50 =
                // 1.0.
                if (totalProcess * totalMeasure.length <= line02) {
                    // 处于第一段
                    lineprocess = totalMeasure.length * process / (line02)
                    lineIndex = 0
                } else if (totalProcess * totalMeasure.length <= line02 + line01) {
                    // 处于第二段
                    lineprocess = (totalProcess - (line02 / totalMeasure.length)) * totalMeasure.length / (line01)
                    lineIndex = 1
                } else if (process * totalMeasure.length <= line02 + line01 + line02) {
                    // 处于第三段
                    lineprocess = (totalProcess - ((line02 + line01) / totalMeasure.length)) * totalMeasure.length / (line02)
                    lineIndex = 2
                } else {
                    // 处于第四段
                    lineprocess = (totalProcess - ((line02 + line01 + line02) / totalMeasure.length)) * totalMeasure.length / (line01)
                    lineIndex = 3
                }
            }
        } else {

            // 自动移动
            if (line01 >= line02) {
                //竖直路线的进度比水平的大，以水平线的进度为第二条线的进度起点
                totalProcess = (line02 + line01 * lineprocess) / totalMeasure.length
            } else {
                // Reached when the width exceeds the height, placing the point lineprocess along
                // the bottom edge: (100 + 50 + 30) / 300 = 0.6 for the example rect.
                totalProcess = ((line02 + line01 + line02 * lineprocess) / totalMeasure.length)
            }
        }

        // Uses the final totalProcess, so pos and tan reflect whichever branch ran.
        totalMeasure.getPosTan(totalMeasure.length * totalProcess, pos, tan)
    }


}
