package com.veldenia.ecobotconfig.view.wheelview.view

import android.content.Context
import android.util.AttributeSet
import com.gs.gscontroler.view.wheelview.OnItemSelectedListener
import com.veldenia.ecobotconfig.view.wheelview.adapter.SampleWheelAdapter

/**
 * gscontroler's wheel, fed from an adapter: the selected index goes to the item-selected
 * listener, and setCurrentItem moves the wheel without telling it.
 */
class WheelView(context: Context, attrs: AttributeSet?) : com.gs.gscontroler.view.wheelview.WheelView(context, attrs) {

    var adapter: SampleWheelAdapter<*>? = null
        set(value) {
            field = value
            setItems(value?.items.orEmpty().map { it.toString() })
        }

    fun setCyclic(cyclic: Boolean) {
        if (!cyclic) setNotLoop()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) = setListener(listener)

    fun setCurrentItem(index: Int) = setInitPosition(index)
}
