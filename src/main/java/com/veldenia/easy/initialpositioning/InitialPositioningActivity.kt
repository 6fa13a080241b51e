/*
 * An Android screen where the user sets the starting position on a chosen map, then confirms it
 * with a tip dialog that calls the presenter's initLocation. The presenter drives the screen
 * through the view callbacks: setMap, updatePointType, showMorePointButton, setDropMapNameList and
 * updateLocationStatus. Map choices from the drop-down popup, the floor dialog and
 * robotWorkMapChanged all end in the workMapName property, which asks the presenter to switch
 * maps. initView wires the views and listeners, then starts the presenter. The screen closes
 * itself on a successful location event only when the initExistDirect extra was true.
 */
package com.veldenia.easy.initialpositioning

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.CommonTextDropDownDialog
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.normal2EnUnit
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.easy.utils.typeName
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.Floor
import com.veldenia.gsservicesdkgenerate.PositionList

import java.io.Serializable

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_initial_positioning.*

@Presenter(InitialPositioningPresenter::class)
class InitialPositioningActivity : BaseActivity<InitialPositioningContract.Presenter>(), InitialPositioningContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_initial_positioning
    }
    // Assigning the name that is already held does nothing, so switchWorkMap is not called twice
    // for one map. The starting value is empty, so the first non-empty name always triggers a
    // switch.
    private var workMapName by Delegates.observable(""){ _, old, new->
        if (old != new){
            presenter.switchWorkMap(new)
        }
    }

    override fun robotWorkMapChanged(mapName: String) {
        super.robotWorkMapChanged(mapName)
        workMapName = mapName
    }

    // The starting value is true, so a first updateLocationStatus(true) leaves the layout's own
    // title alone, and only a change rewrites the text and icon.
    private var locationStatus by Delegates.observable(true) { _, old, new ->
        if (old != new) {
            if (new) {
                tv_title?.text = getString(R.string.easy_position_got)
                tv_title?.setDrawableLeft(R.drawable.svg_icon_smile)
            } else {
                tv_title?.text = getString(R.string.easy_lost_position)
                tv_title?.setDrawableLeft(R.drawable.svg_icon_bad)
            }
        }
    }

    override fun updateLocationStatus(isLocation: Boolean) {
        locationStatus = isLocation
    }

    override fun setMap(mapName: String) {
        tv_map_name.text = mapName
    }

    override fun updatePointType(point: PositionList) {
        // The landmark type name is shown only while the more-point button is visible. For
        // example, a landmark point with that button GONE shows the generic other-point label.
        tv_point_type.text = if (point.typeName() == getString(R.string.ts_point_type_landmark) && btn_more_point.visibility == View.VISIBLE) {
            point.typeName()
        } else {
            getString(R.string.easy_other_point)
        }
        // This copies the button's current visibility, so it is only correct if
        // showMorePointButton ran before this call.
        group_arrived.visibility = btn_more_point.visibility
        tv_arrived_btn_tips.text = String.format(getString(R.string.easy_btn_tips), point.name)
    }

    override fun showMorePointButton(isShow: Boolean, moreAction: () -> Unit) {
        btn_more_point.visibility = if (isShow) View.VISIBLE else View.GONE
        tv_advance_option.visibility = if (isShow) View.GONE else View.VISIBLE
        // Each call registers these listeners again. After moreAction runs, the method calls
        // itself with isShow false, which hides the button and shows the advanced option.
        btn_more_point.click {
            moreAction()
            showMorePointButton(false)
        }

        // This goes through the advanced option's handler, which opens the dragging screen only
        // while that view is shown, that is, while the more-point button is hidden.
        tv_point_type.click {
            tv_advance_option.performClick()
        }
        tv_advance_option.click {
            if(tv_advance_option.isShown){
                startActivity(Intent(this, DraggingPositioningActivity::class.java).apply {
                    putExtra("showSelectMapBar", intent.getBooleanExtra("showSelectMapBar", true))
                    putExtra("inWorking", intent.getBooleanExtra("inWorking", false))
                    putExtra("mapName", tv_map_name.text)
                    // This is null when the intent has no extras, and false when the extras lack
                    // the key.
                    putExtra("initExistDirect", intent.extras?.getBoolean("initExistDirect") as Serializable?)
                })
            }
        }

    }

    override fun allowLocation(isEnable: Boolean) {
        btn_arrived.isEnabled = isEnable
    }

    override fun showFloorDialog(floors: List<Floor>) {
        // Fall back to the first floor when the current map is not in the list
        val index = floors.indexOfFirst { it.mapName == tv_map_name.text }
        // For floors [A, B], a current map B gives index 1, and a map absent from the list gives
        // A. An empty list gives "".
        val current = floors.getOrNull(if (index != -1) index else 0)?.name
                ?: ""

        CommonTextDropDownDialog(this)
                .setDropMapNameList(current, floors.map { it.name })
                .content(R.string.ts_floor_select_tip)
                .onConfirmButtonClicked {
                    // curItemIndex is the dialog's selected row. The map switches only if that row
                    // differs from the map shown on screen, and a null mapName falls back to the
                    // SDK's current map.
                    if (floors[curItemIndex].mapName != this@InitialPositioningActivity.tv_map_name.text)
                        setWorkMap(floors[curItemIndex].mapName ?: GsSDK.getCurrentMapName())
                    dismiss()
                }.show()
    }

    private var exitDirectly = false

    private var pop: SelectedPopupWindow<String>? = null

    override fun setDropMapNameList(mapNameList: List<String>) {
        // initView disables the map bar, so it becomes tappable only once this list arrives.
        cl_chose_map.isEnabled=true
        pop = object :SelectedPopupWindow <String>(this,0,WRAP_CONTENT){
            override fun itemSame(selected: String?, item: String): Boolean {
                return selected==item
            }

            override fun getName(item: String): String {
                return item
            }
        }
                .setItems(mapNameList)
                .setSelected(GsSDK.getCurrentMapName())
                .setOnDismissListener {
                    iv_drop_down_arrow.rotation  = 0F
                }.setOnItemClickListener { data, pop ->
                    pop.dismiss()
                    // This compares against the SDK's current map, not against the name shown on
                    // screen.
                    if (GsSDK.getCurrentMapName() != data){
                        setWorkMap(data)
                    }
                }
    }

    override fun setWorkMap(mapName: String) {
        this.workMapName = mapName
    }

    override fun initView() {
        backTitle.visibility = View.GONE
        cl_chose_map.visibility = intent.getBooleanExtra("showSelectMapBar", true).visible()

        exitDirectly = intent.getBooleanExtra("initExistDirect", false)

        rv_point_list.adapter = presenter.initAdapter()
        cl_chose_map.isEnabled = false

        cl_chose_map.click {
            // Taps do nothing until setDropMapNameList has built the popup. The arrow turns to 180
            // when the popup opens and is set back to 0 by the dismiss listener.
            pop?.pop?.run {
                if (isShowing){
                    dismiss()
                }else{
                    pop?.setSelected(tv_map_name.text.toString())
                    iv_drop_down_arrow.rotation  = 180F
                    showAsDropDown(cl_chose_map,0,pt2pxInt(11f),Gravity.BOTTOM)
                }
            }
        }

        iv_back.click {
            // The presenter is told whether the more-point button is currently hidden.
            presenter.clickBackBtn(btn_more_point.visibility != View.VISIBLE)
        }

        loadingDialog.dismissAnim(null)

        btn_arrived.click {
            CommonTextTipsDialog(this).apply {
                content(String.format(getString(R.string.easy_circle_tips), "2m".normal2EnUnit("m", false)))
                onConfirmButtonClicked {
                    presenter.initLocation()
                    dismiss()
                }
                show()
            }
        }

        // This listens for Boolean events keyed by the hash of this string. Only a true value, and
        // only when exitDirectly is set, finishes the screen.
        RxBus.toListener("_init_location_status".hashCode(), Boolean::class.javaObjectType)
                .bindToLifecycle(this)
                .filter { it && exitDirectly }
                .bindonDestroy(this).commit {
                    finish()
                }
        // The presenter starts only after the adapter and listeners are in place, so its first
        // callbacks find the views wired.
        presenter.start()

        more_action.click {
            startActivity(Intent(this, MorePositioningActivity::class.java).apply {
                // The direct-exit flag is passed on so the next screen can act on it too.
                putExtra("initExistDirect", exitDirectly)
            })
        }
    }
}
