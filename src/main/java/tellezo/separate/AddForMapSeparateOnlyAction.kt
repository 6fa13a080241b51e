/*
 * Function object that forwards each set of virtual obstacles to the given map's
 * addForMapSeparateOnly call.
 */
package tellezo.separate

import com.veldenia.gsservicesdkgenerate.VirtualObstacles
import com.veldenia.gsview.base.GsMap

internal class AddForMapSeparateOnlyAction(private val map: GsMap) : (VirtualObstacles) -> Unit {
    override fun invoke(obstacles: VirtualObstacles) {
        map.addForMapSeparateOnly(obstacles)
    }
}
