/*
 * Groups the custom areas that belong to one named map.
 */
package com.gs.gscontroler.mapmange

data class CustomAreaNetBean(
    val mapName: String,
    val customAreas: List<CustomArea>
)
