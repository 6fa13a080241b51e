/*
 * Adds the glass door id to the shared hidden set when the setting is false; a true value adds
 * nothing.
 */
package com.veldenia.easy.mapedit

import io.reactivex.functions.Consumer

/**
 * 配置关闭时 隐藏 (15)
 */
internal class HideGlassDoorConsumer(private val hiddenSet: HashSet<Int>) : Consumer<Boolean> {
    override fun accept(glassDoorEdit: Boolean) {
        if(!glassDoorEdit) hiddenSet.add(MapEditActivity.GLASS_DOOR)
    }
}
