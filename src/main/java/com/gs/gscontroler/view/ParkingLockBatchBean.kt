package com.gs.gscontroler.view

/**
 * A row of parking locks to add at once: shape type (0 rectangles, else circles), size in cm,
 * how many and the gap between them in cm.
 */
data class ParkingLockBatchBean(var type: Int, var width: Int, var height: Int, var radius: Int, var size: Int, var interval: Int)
