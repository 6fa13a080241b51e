/*
 * Each call reports whether the activity's map height has been set to a non-zero value.
 */
package com.veldenia.easy.mapedit

import java.util.concurrent.Callable

class MapHeightCallable(val waiter: MapHeightWaiter) : Callable<Boolean> {
    override fun call(): Boolean {
        // 要检查的条件
        val heightPresent = waiter.activity.mapHeight != 0f

        // 检查条件是否满足
        return heightPresent
    }
}
