/*
 * Groups a mutable list of Floor entries under an id and name, all defaulting empty.
 */
package com.gs.gscontroler.bean

data class Building(var floors: MutableList<Floor> = ArrayList(), var id: String = "", var name: String = "")
