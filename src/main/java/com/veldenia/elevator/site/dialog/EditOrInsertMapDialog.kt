/*
 * A dialog lets the user pick a floor and, optionally, a map of that floor from drop-down popups,
 * then reports both indexes through onSure when the confirm button is pressed. The floor popup's
 * item listener updates floorIndex and, when the map selector is shown, refills the map popup and
 * resets mapIndex. Both popups start on floors[0] and its first map, so floors and
 * floors[0].mapList must be non-empty or initView throws.
 */
package com.veldenia.elevator.site.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.elevator.R
import com.veldenia.gsservicesdkgenerate.SiteFloor
import com.veldenia.gsservicesdkgenerate.SiteFloorMapListBean

class EditOrInsertMapDialog(
    context: Context,
    private val floors: List<SiteFloor>,
    private val onSure: (floorIndex: Int, mapIndex: Int) -> Unit,
    private val showMapSelector: Boolean = false
) : CommonDialog<EditOrInsertMapDialog>(context) {
    /**
     * Index into floors of the current choice; stays 0 until the user picks a floor.
     */
    private var floorIndex = 0
    /**
     * Index within the map popup's items; reset to 0 whenever the floor changes.
     */
    private var mapIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.el_dialog_edit_or_insert_map
    }

    override fun initView() {
        super.initView()

        // Declared outside the if so the floor listener below can reach it; it stays null when
        // showMapSelector is false, which the safe calls later rely on.
        var mapPop : MapSelectPopWindow? = null
        if (showMapSelector) {
            mapPop = MapSelectPopWindow(context, pt2pxInt(564), pt2pxInt(320))
            // The arrow turns to 180 degrees while the popup is open and back to 0 on dismiss; the
            // map list holds just the first map of the floor.
            mapPop.setOnDismissListener { findViewById<ImageView>(R.id.iv_arrow_map).rotation = 0F }
                .setOnItemClickListener { item, popupWindow ->
                    mapIndex = mapPop.items.indexOf(item)
                    popupWindow.dismiss()
                    findViewById<TextView>(R.id.tv_map).text = item.displayLabel
                }
                .setItems(listOf(floors[0].mapList[0]))
                .setSelected(floors[0].mapList[0])
            findViewById<View>(R.id.view_map).click {
                findViewById<ImageView>(R.id.iv_arrow_map).rotation = 180F
                mapPop.pop.showAsDropDown(findViewById<View>(R.id.view_map))
            }
            findViewById<Group>(R.id.group_map).visibility = View.VISIBLE
            findViewById<SVGTextView>(R.id.tv_title)
                .setText(R.string.el_title_dialog_choose_elevator_type)
            findViewById<TextView>(R.id.tv_map).text = floors[0].mapList[0].displayLabel
        }
        val floorPop = FloorSelectPopWindow(context, pt2pxInt(564), pt2pxInt(320))
            .setItems(floors)
            .setSelected(floors[0])
            .setOnDismissListener {
                findViewById<ImageView>(R.id.iv_arrow_floor).rotation = 0F
            }
        floorPop.setOnItemClickListener { item, popupWindow ->
            if (showMapSelector) {
                // The map list is refilled with the chosen floor's first map, so item.mapList must
                // not be empty.
                mapPop?.setItems(listOf(item.mapList[0]))?.setSelected(item.mapList[0])
                findViewById<TextView>(R.id.tv_map).text = item.mapList[0].displayLabel
                mapIndex = 0
            }
            // indexOf compares with equals, so equal entries resolve to the first match.
            floorIndex = floorPop.items.indexOf(item)
            findViewById<TextView>(R.id.tv_floor).text = item.displayLabel
            popupWindow.dismiss()
        }
        findViewById<TextView>(R.id.tv_floor).text = floors[0].displayLabel
        findViewById<View>(R.id.view_floor).click {
            findViewById<ImageView>(R.id.iv_arrow_floor).rotation = 180F
            floorPop.pop.showAsDropDown(findViewById<View>(R.id.view_floor))
        }
        // Reports the two indexes, then closes the dialog.
        onConfirmButtonClicked {
            onSure(floorIndex, mapIndex)
            dismiss()
        }

    }

    inner class FloorSelectPopWindow(context: Context, width: Int, height: Int) :
        SelectedPopupWindow<SiteFloor>(context, width, height) {
        /**
         * Plain equality decides which row the popup marks as selected.
         */
        override fun itemSame(selected: SiteFloor?, item: SiteFloor): Boolean {
            return selected == item
        }

        override fun getName(item: SiteFloor): String {
            return item.displayLabel
        }
    }

    inner class MapSelectPopWindow(context: Context, width: Int, height: Int) :
        SelectedPopupWindow<SiteFloorMapListBean>(context, width, height) {
        override fun itemSame(selected: SiteFloorMapListBean?, item: SiteFloorMapListBean): Boolean {
            return selected == item
        }

        override fun getName(item: SiteFloorMapListBean): String {
            return item.displayLabel
        }
    }
}
