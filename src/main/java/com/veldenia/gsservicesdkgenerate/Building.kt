/*
 * Holds a building's floors, id and name; every field defaults to empty.
 */
package com.veldenia.gsservicesdkgenerate

data class Building(var floors: MutableList<Floor> = mutableListOf(), var id: String = "", var name: String = "")
