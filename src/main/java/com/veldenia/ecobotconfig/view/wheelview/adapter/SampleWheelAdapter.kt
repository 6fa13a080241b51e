package com.veldenia.ecobotconfig.view.wheelview.adapter

/**
 * The items a WheelView shows, in order; the wheel shows each one's text.
 */
class SampleWheelAdapter<T>(val items: List<T>) {

    fun getItem(index: Int): Any? = items.getOrNull(index)
}
