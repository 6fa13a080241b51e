/*
 * Describes one map area with its outline, hit region, colours, label point and metadata, plus a
 * selection flag.
 */
package com.veldenia.map

import android.graphics.Path
import android.graphics.Region

import kotlin.properties.Delegates

data class Area(
    val id: Int,
    var name: String,
    val path: Path,
    val region: Region,
    val colorUnSelected: Int,
    val colorSelected: Int,
    val labelX: Float,
    val labelY: Float,
    val regionArea: Float,
    val material: String,
    val actions: List<String>,
    var onSelectedChanged: ((Area) -> Unit)? = null
) {

    var selected: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            onSelectedChanged?.invoke(this)
        }
    }

    fun toggle() {
        selected = !selected
    }
}
