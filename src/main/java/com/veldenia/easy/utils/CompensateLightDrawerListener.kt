/*
 * Reacts to the drop-down drawer opening and closing. On open, it loads two robot parameters,
 * scoped to the drawer's lifecycle, and pushes them into DropDownMenuInjector. On close, it resets
 * the button list.
 */
package com.veldenia.easy.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.ui.view.dropDownMenu.VerticalDrawerLayout
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api

class CompensateLightDrawerListener constructor(
    private val verticalDrawerLayout: VerticalDrawerLayout
) : VerticalDrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View?, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View?) {
        // Pulls the full parameter list and reports the filter switch state as a string on the
        // shared subject.
        Api.robotParamList().rxData()
            .bindToLifecycle(verticalDrawerLayout)
            .map {
                it.find {
                    it.namespace == "/device/scrubber/enable_filter"
                }?.value.toBooleanOrDefault()
            }
            .onErrorReturnItem(false)
            .commit {
                DropDownMenuInjector.subject.onNext("filter" to mapOf("isCheckedStatus" to "$it"))
            }

        // Reads the light compensation flag as an int.
        Api.robotParamByName("/sensor/compensate_light/compensate_flag")
            .rxData()
            .bindToLifecycle(verticalDrawerLayout)
            .map {
                it.value.toIntOrDefault()
            }
            .onErrorReturnItem(DropDownMenuInjector.compensateLightConfig)
            .commit {
                // The config must be stored before setCompensateLightStatus runs, because the
                // status is set from the stored config.
                DropDownMenuInjector.compensateLightConfig = it
                DropDownMenuInjector.setCompensateLightStatus()
            }
    }

    override fun onDrawerClosed(drawerView: View?) {
        // Scrolls back to the first button, so the next opening starts at the top of the list.
        verticalDrawerLayout.findViewById<RecyclerView>(R.id.rv_btns).scrollToPosition(0)
    }

    override fun onDrawerStateChanged(newState: Int) {}
}
