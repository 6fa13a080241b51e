/*
 * Checks DegreeUtil's conversions between map and screen through a Matrix, its angle about a
 * centre, the compression of grid paths into PointCompress entries, and TileDrawable's loading of
 * an image wider than the bitmap limit. Each test stands alone. Only the last one waits on the
 * main looper.
 */
package com.veldenia.gsview.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.os.Looper
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsview.huge.TileDrawable
import com.veldenia.gsview.kt.PointCompress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The rules the map's drawing rests on: map <-> screen transforms, point compression and the
 * large-map drawable.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapRulesTest {

    @Test
    fun `a map point goes to the screen through the map matrix and comes back, whole cells unless asked for precision`() {
        // A screen point is 2 times the map point plus (10, 20).
        val matrix = Matrix().apply { setScale(2f, 2f); postTranslate(10f, 20f) }

        // 2 x 100.7 + 10 = 211.4 and 2 x 50.9 + 20 = 121.8, both truncated to whole pixels.
        assertEquals(PointF(211f, 121f), DegreeUtil.changeAbslutePoint(100.7f, 50.9f, matrix))
        // (211 - 10) / 2 = 100.5 and (121 - 20) / 2 = 50.5, truncated to 100 and 50.
        assertEquals(PointF(100f, 50f), DegreeUtil.changeRelativePoint(211f, 121f, matrix))
        // With precision asked for, the halves are kept.
        assertEquals(PointF(100.5f, 50.5f), DegreeUtil.changeRelativePoint(211f, 121f, matrix, true))
        // without a matrix the point stays, truncated toward zero
        assertEquals(PointF(0f, 2f), DegreeUtil.changeRelativePoint(-0.7f, 2.9f, null))
    }

    @Test
    fun `a point's angle about a centre runs clockwise on the screen, straight down and up included`() {
        // y grows downward: down-right is 45, straight down 90, down-left 135, straight up 270
        assertEquals(45, DegreeUtil.calcAngle(1f, 1f, 0f, 0f))
        assertEquals(90, DegreeUtil.calcAngle(0f, 1f, 0f, 0f))
        assertEquals(135, DegreeUtil.calcAngle(-1f, 1f, 0f, 0f))
        assertEquals(270, DegreeUtil.calcAngle(0f, -1f, 0f, 0f))
    }

    @Test
    fun `compression keeps short paths whole, a straight run by its ends and a corner by its turn`() {
        val short = listOf(GridPosition(0, 0), GridPosition(5, 5), GridPosition(9, 1))
        // A list of three comes back point for point, each with index 0.
        assertEquals(short.map { PointCompress(0, PointF(it.x.toFloat(), it.y.toFloat())) }, short.regressiveAndCompressForPointCompress())

        // (0,0)..(4,0) then up to (4,15): the list is smoothed and compressed half by half, each
        // half keeping its ends and the corner it holds, with the indices of the kept points
        val corner = (0..4).map { GridPosition(it, 0) } + (1..15).map { GridPosition(4, it) }
        val kept = corner.regressiveAndCompressForPointCompress()
        assertEquals(listOf(0, 4, 9, 10, 19), kept.map { it.index })
        assertEquals(PointF(0f, 0f), kept[0].pointF)
        assertEquals(PointF(4f, 0f), kept[1].pointF)
    }

    @Test
    fun `a map image larger than the bitmap limit keeps its full size while its pixels are sampled down`() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "wide.png")
        // Red on the left half, then blue clipped to x 2250..4500 on the right half.
        val source = Bitmap.createBitmap(4500, 20, Bitmap.Config.ARGB_8888)
        Canvas(source).apply { drawColor(Color.RED); clipRect(2250, 0, 4500, 20); drawColor(Color.BLUE) }
        file.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val loading = TileDrawable.asyncNewInstance(RuntimeEnvironment.getApplication(), file.absolutePath).test()
        // Polls up to 100 times, 20 ms apart, idling the main looper until a value arrives.
        repeat(100) { if (loading.valueCount() == 0) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        loading.errors().firstOrNull()?.let { throw it }
        val drawable = loading.values().single()

        // The drawable reports the file's size, not the sampled bitmap's.
        assertEquals(4500, drawable.intrinsicWidth)
        assertEquals(20, drawable.intrinsicHeight)
        val shown = Bitmap.createBitmap(4500, 20, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, 4500, 20)
        drawable.draw(Canvas(shown))
        // Drawn at full bounds, the sampled pixels still fall in the right halves: x 100 red, x
        // 4400 blue.
        assertEquals(Color.RED, shown.getPixel(100, 10))
        assertEquals(Color.BLUE, shown.getPixel(4400, 10))
    }
}
