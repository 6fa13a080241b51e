/*
 * On false, adds both the road crossing and road line edit ids to the shared hidden set; on true,
 * the set is left untouched.
 */
package com.veldenia.easy.mapedit

import io.reactivex.functions.Consumer

/**
 * 为 false 时 同时隐藏 (-13 和 -12)
 */
internal class HideLaneAndCrossingConsumer(private val hiddenSet: HashSet<Int>) : Consumer<Boolean> {
    override fun accept(show: Boolean) {
        if(!show){
            hiddenSet.add(MapEditActivity.RODA_SUB_CROSS_EDIT)
            hiddenSet.add(MapEditActivity.RODA_SUB_LINE_EDIT)
        }
    }
}
