/*
 * Holds one GPS reading as mutable fields: time, altitude, latitude, longitude, speed, true and
 * magnetic angles, a status code and a type string.
 */
package com.veldenia.gsservicesdkgenerate

data class SyncGpsData(
    var time: Int,
    var altitude: Double,
    var latitude: Double,
    var longitude: Double,
    var speed: Double,
    var trueAngle: Double,
    var magneticAngle: Double,
    var status: Int,
    var type: String
)
