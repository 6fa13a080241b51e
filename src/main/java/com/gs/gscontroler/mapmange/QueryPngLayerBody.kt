/*
 * A request body that holds a map name and a list of type codes; create collects vararg codes into
 * that list.
 */
package com.gs.gscontroler.mapmange

data class QueryPngLayerBody(val mapName: String, val types: List<Int>) {
    companion object {
        @JvmStatic
        fun create(mapName: String, vararg types: Int) = QueryPngLayerBody(mapName, types.toList())
    }
}
