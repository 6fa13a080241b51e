/*
 * Map layer kinds, each with a fixed integer code.
 */
package com.veldenia.map

enum class MapType(val value: Int) {
    MAP(0),
    OBSTACLE(1),
    INTENSITY(4),
    BEAUTIFY(5),
    HEATMAP(6),
    SEMANTIC(7)
}
