/*
 * Hosts a map screen where the user splits, merges or edits the areas of one map through a
 * MapSeparateView layer, switching among those three modes with a radio group. initView loads the
 * map, then its virtual obstacles, and also fetches the scene label. In modify mode, selecting an
 * area fills a detail card from areaSupportAttr and from colours fetched per area; the edits are
 * sent through separateView.modifyArea. Separate, combine and undo return integer codes that
 * toastResult turns into messages. While mapDataChangedFlag is set, a warning shows in the title
 * bar and leaving asks for confirmation.
 */
package tellezo.separate

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.WhiteTitleBar
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.visibleGoneViews
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.m2Unit
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.successToast
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.getShowName
import com.veldenia.gsservicesdkgenerate.AreaSupportAttrData
import com.veldenia.map.Area
import com.veldenia.map.MapSeparateView
import com.gs.pathpointmanager.R
import kotlinx.android.synthetic.main.ppm_activity_map_separate.*

@Presenter(MapSeparatePresenterImpl::class)
class MapSeparateActivity : BaseActivity<MapSeparateContract.MapSeparatePresenter>(), MapSeparateContract.MapSeparateView, WhiteTitleBar {

    // Read from the "mapName" intent extra in initView, falling back to "unknown"; it keys the
    // title, the record clearing, map loading and every API call here.
    var mapName: String = ""
    // Created in initView, so it must exist before finish, undo, confirm or any mode switch reads
    // it.
    lateinit var separateView: MapSeparateView
    // Warning label in the title bar, toggled from onMapDataChanged by
    // separateView.mapDataChangedFlag.
    private lateinit var mapDataChangedTextView: TextView
    val colorAdapter by lazy(ColorAdapterFactory)
    val actionAdapter by lazy(ActionAdapterFactory)
    // Its items come from onSupportAttrRetrieve, and llMaterial opens it; tvAreaMaterial holds the
    // label it shows as selected.
    private val materialPop by lazy(MaterialPopWindowFactory(this))
    // Stays null until onSupportAttrRetrieve runs, and showAreaDetail returns early while it is
    // null, so the detail card cannot open before the attributes arrive.
    var areaSupportAttr: AreaSupportAttrData? = null
    private lateinit var materialId2DisplayMap: Map<String, String>
    // Reverse of materialId2DisplayMap, used when saving to turn the shown label back into an id;
    // with toMap, if two materials share one display text, the later one wins.
    lateinit var materialDisplay2IdMap: Map<String, String>
    override fun getLayoutID() = R.layout.ppm_activity_map_separate

    // Builds both lookup maps and fills the popup with display names in the order of
    // supportedMaterials.
    override fun onSupportAttrRetrieve(data: AreaSupportAttrData) {
        areaSupportAttr = data
        materialId2DisplayMap = areaSupportAttr!!.supportedMaterials.map { it.id to it.display }.toMap()
        materialDisplay2IdMap = areaSupportAttr!!.supportedMaterials.map { it.display to it.id }.toMap()
        materialPop.setItems(data.supportedMaterials.map { it.display })
    }

    // The order matters: the warning label must exist before separateView can fire
    // onMapDataChanged, and the radio listener must be set before rbAreaSeparate is checked.
    override fun initView() {
        presenter.start()
        setUpWarnTips()
        mapName = intent.getStringExtra("mapName") ?: "unknown"
        setTitle(mapName)
        presenter.clearRecord(mapName)//清空撤销栈
        window.setBackgroundDrawable(null)
        actionButton.text = getString(R.string.ppm_map_separate_save_to_map)
        actionButton.click(InitViewSaveAction(this))
        setUpDrawable()

        val context = this
        separateView = MapSeparateView(context)
        separateView.onSelectedChanged1 = { showAreaDetail(it) }
        separateView.onMapDataChanged = { visibleGoneViews(separateView.mapDataChangedFlag, mapDataChangedTextView) }
        gsMap.layerLayout.addLayer(separateView)
        gsMap.nestedTouch = true
        gsMap.isObstacleAutoAdd = false
        // Virtual obstacles are requested only after setMap emits, through flatMap; automatic
        // obstacle adding was turned off just above.
        commit(gsMap.setMap(mapName).flatMap { Api.virtualObstacles(mapName).rxData() }, AddForMapSeparateOnlyAction(gsMap))
        // Six columns with vertical scrolling disabled, so all rows lay out inside the surrounding
        // scroll view; when folded, the 12-item cap gives two rows.
        recyclerColor.layoutManager = object : GridLayoutManager(context,6) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerColor.isNestedScrollingEnabled = false
        recyclerAction.isNestedScrollingEnabled = false
        recyclerAction.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerColor.adapter = colorAdapter
        recyclerAction.adapter = actionAdapter

        radioGroup.setOnCheckedChangeListener { _, it ->
            when (it) {
                R.id.rbAreaModify -> modifyView()
                R.id.rbAreaSeparate -> separateView()
                R.id.rbAreaCombine -> combineView()
            }
        }
        // Checking this after the listener is registered runs separateView(), so the screen starts
        // in separate mode.
        rbAreaSeparate.isChecked = true
        // The function reference resolves to the View overload of showAsDropDown, so the popup
        // opens anchored under the view passed to it.
        llMaterial.click(materialPop.pop::showAsDropDown)
        // A null scene leaves tvAreaScene unchanged.
        commit(presenter.getMapScene(mapName)) {
            it?.let { tvAreaScene.text = it }
        }
    }

    // Builds the hidden warning label: 28pt text, at most two lines ellipsized at the end, at most
    // 600pt wide, with a 48pt warning icon on its left.
    private fun setUpWarnTips() {
        mapDataChangedTextView = TextView(this).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, pt2px(28))
            setTextColor(resources.getColor(R.color.common_util_color_font_level2))
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            compoundDrawablePadding = pt2pxInt(8)
            text = getString(R.string.ppm_str_map_separate_map_data_changed)
            gravity = Gravity.CENTER_VERTICAL
            maxWidth = pt2pxInt(600)
            visibility = View.GONE
            setCompoundDrawables(
                resources.getDrawable(R.drawable.icon_warning).apply { setBounds(0, 0, pt2pxInt(48), pt2pxInt(48)) },
                null,
                null,
                null
            )
        }
        // Inserted at childCount-1, so the label sits just before the title bar's current last
        // child.
        backTitle.addView(
            mapDataChangedTextView, backTitle.childCount-1,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                marginStart = pt2pxInt(40)
                marginEnd = pt2pxInt(24)
            }
        )
    }

    // While unsaved changes exist, any call to finish shows a dialog instead; only confirming
    // reaches super.finish, and cancelling leaves the activity open.
    override fun finish() {
        if (separateView.mapDataChangedFlag) {
            CommonTextTipsDialog(this)
                .titleIconId(R.drawable.icon_warning)
                .content(R.string.ppm_tips_map_separate_exit)
                .btnCancelContent(R.string.ppm_str_map_separate_exit_cancel)
                .btnConfirmContent(R.string.ppm_str_map_separate_exit_confirm)
                .showCloseImg()
                .onConfirmButtonClicked { super.finish() }
                .onCancelButtonClicked { }
                .show()
        } else super.finish()
    }

    // Hides the confirm button and bottom card; cardModify is shown later, only when an area is
    // selected.
    private fun modifyView() {
        separateView.modifyMode()
        anim()
        btnConfirm.visibility = View.GONE
        cardBottom.visibility = View.GONE
    }

    // Unlike combine mode, this mode shows the line-to button and the bottom margin.
    private fun separateView() {
        separateView.separateMode()
        anim()
        btnConfirm.visibility = View.VISIBLE
        cardBottom.visibility = View.VISIBLE
        bottomGoneMargin.visibility = View.VISIBLE
        cardModify.visibility = View.GONE
        btnLineTo.visibility = View.VISIBLE
    }

    private fun combineView() {
        separateView.combineMode()
        anim()
        btnConfirm.visibility = View.VISIBLE
        cardBottom.visibility = View.VISIBLE
        bottomGoneMargin.visibility = View.GONE
        cardModify.visibility = View.GONE
        btnLineTo.visibility = View.GONE
    }

    // Called on selection changes; it acts only in modify mode after attributes have loaded, and
    // hides the card when the area was deselected.
    private fun showAreaDetail(area: Area) {
        if (separateView.mode != MapSeparateView.Mode.MODIFY) return
        if (areaSupportAttr == null) return
        anim()
        if (!area.selected) {
            cardModify.visibility = View.GONE
            return
        }
        cardModify.visibility = View.VISIBLE
        scrollModify.scrollTo(0, 0)
        etAreaName.setText(area.name)
        etAreaName.setSelection(etAreaName.length())
        tvAreaSpace.text = "${area.regionArea} m\u00B2".m2Unit()
        tvAreaMaterial.text = materialId2DisplayMap[area.material]
        materialPop.setSelected(tvAreaMaterial.text.toString())
        // Old colours and their selection are cleared here, then replaced when the request below
        // answers.
        colorAdapter.clear()
        actionAdapter.selectedActions.clear()
        // The area's own actions are copied into the adapter's list, and toggling edits that list,
        // which is sent as the area's actions on save.
        actionAdapter.selectedActions.addAll(area.actions)
        actionAdapter.setNewData(areaSupportAttr!!.supportedActions[area.material])
        // The listener is set again on each selection, so it captures the area shown now.
        btnModifyArea.click {
            val areaName = etAreaName.text.toString()
            if (areaName.isEmpty()) {
                getString(R.string.ppm_area_modify_toast_empty).errorToast()
                return@click
            }
            if (areaName.length > 100) {
                getString(R.string.ppm_area_modify_toast_too_long).errorToast()
                return@click
            }
            when (Regex("([\\w\\u0391-\\uFFE5]|\\s){0,100}").matches(areaName)) {
                true -> {
                    // With no swatch chosen, selectedIndex is -1 and getOrElse sends ""; if the
                    // label has no id in the map, the area's current material is kept; a result of
                    // 0 means success.
                    commit(
                        separateView.modifyArea(
                            color = colorAdapter.data.getOrElse(colorAdapter.selectedIndex) { "" },
                            name = areaName,
                            material = materialDisplay2IdMap[tvAreaMaterial.text.toString()] ?: area.material,
                            actions = actionAdapter.selectedActions
                        )
                    ) { if (it == 0) getString(R.string.ds_operate_success).successToast() else getString(R.string.ds_operate_fail).errorToast() }
                }
                else -> getString(R.string.ppm_area_modify_toast_invalid).errorToast()
            }
        }
        // Colours are fetched after the card is filled; the callback animates, then shows them
        // with no swatch marked selected.
        val observable = Api.getAccessibleAreaColor(mapName, area.id).rxData()
        commit(observable) {
            anim()
            colorAdapter.setNewData(it)
        }
    }

    // The default transition is built anew on each call, runs its parts together for 200 ms and
    // excludes the two lists' children so their items are not animated.
    fun anim(transition: Transition = AutoTransition().apply {
        ordering = TransitionSet.ORDERING_TOGETHER
        excludeChildren(recyclerColor, true)
        excludeChildren(recyclerAction, true)
        duration = 200
    }) {
        // Transitions run only on API 26 and up; ending running ones first keeps rapid calls from
        // overlapping.
        if (Build.VERSION.SDK_INT >= 26) {
            TransitionManager.endTransitions(window.decorView as ViewGroup)
            TransitionManager.beginDelayedTransition(window.decorView as ViewGroup, transition)
        }
    }

    // setCompoundDrawables uses each drawable's bounds, so they are set explicitly: 48pt for the
    // three mode buttons, 36pt for rollback and line-to.
    private fun setUpDrawable() {
        val drawModify = resources.getDrawable(R.drawable.ppm_selector_area_modify)
        drawModify.setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
        val drawSeparate = resources.getDrawable(R.drawable.ppm_selector_area_separate)
        drawSeparate.setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
        val drawCombine = resources.getDrawable(R.drawable.ppm_selector_area_combine)
        drawCombine.setBounds(0, 0, pt2pxInt(48), pt2pxInt(48))
        val drawRollback = resources.getDrawable(R.drawable.ppm_selector_area_rollback)
        drawRollback.setBounds(0, 0, pt2pxInt(36), pt2pxInt(36))
        val drawLineTo = resources.getDrawable(R.drawable.ppm_selector_area_line_to)
        drawLineTo.setBounds(0, 0, pt2pxInt(36), pt2pxInt(36))
        rbAreaModify.setCompoundDrawables(drawModify, null, null, null)
        rbAreaSeparate.setCompoundDrawables(drawSeparate, null, null, null)
        rbAreaCombine.setCompoundDrawables(drawCombine, null, null, null)
        btnRollback.setCompoundDrawables(drawRollback, null, null, null)
        btnLineTo.setCompoundDrawables(drawLineTo, null, null, null)
    }

    fun tipsClose(view: View) {
        // Hides the tips bar for the rest of this screen's life; nothing here shows it again.
        ll_tips.visibility = View.GONE
    }

    // Toggles the 12-item cap on colours; when folded, the label offers to unfold and the arrow
    // points down at 0 degrees.
    fun collapseColor(view : View){
        anim()
        colorAdapter.changeFold()
        if(colorAdapter.fold){
            tv_more.text = getString(R.string.common_util_unfold)
            iv_arrow.rotation = 0f
        }else{
            tv_more.text = getString(R.string.common_util_shrink)
            iv_arrow.rotation = 180f
        }

    }

    // Shows or hides the detail fields and the save button together, and flips the arrow icon to
    // match.
    fun collapseModify(view: View) {
        anim()
        if (scrollModify.visibility == View.VISIBLE) {
            scrollModify.visibility = View.GONE
            btnModifyArea.visibility = View.GONE
            ivCollapseModify.setImageResource(R.drawable.ppm_ic_area_modify_detail_down)
        } else {
            scrollModify.visibility = View.VISIBLE
            btnModifyArea.visibility = View.VISIBLE
            ivCollapseModify.setImageResource(R.drawable.ppm_ic_area_modify_detail_up)
        }
    }

    // Maps result codes to toasts; only 0 counts as success and also posts "task_subarea"; codes
    // such as 1, 5, 8 or anything above 13 fall to the generic failure text.
    fun toastResult(result: Int) {
        when (result) {
            0 -> {
                getString(R.string.ds_operate_success).successToast()
                DeployModePostman.post("task_subarea")
            }
            2 -> getString(R.string.ppm_map_separate_error2).errorToast()
            3 -> getString(R.string.ppm_map_separate_error3).errorToast()
            4 -> getString(R.string.ppm_map_separate_error4).errorToast()
            6 -> getString(R.string.ppm_map_separate_error6).errorToast()
            7 -> getString(R.string.ppm_map_separate_error7).errorToast()
            9 -> getString(R.string.ppm_map_separate_error9).m2Unit().errorToast()
            10 -> getString(R.string.ppm_map_separate_error10).errorToast()
            11 -> getString(R.string.ppm_map_separate_error11).errorToast()
            12 -> getString(R.string.ppm_map_separate_error12).errorToast()
            13 -> getString(R.string.ppm_map_separate_error13).errorToast()
            else -> getString(R.string.ds_operate_fail).errorToast()
        }
    }

    // Pending line points are removed one at a time first; only when none remain is a full undo
    // sent, behind a loading dialog.
    fun undo(view: View) {
        if (separateView.getPointCount() > 0) {
            separateView.separateModePointRemove()
        } else {
            commit(separateView.undo().loadingDialog()) { toastResult(it) }
        }
    }

    fun lineTo(view: View) {
        separateView.separateModePointAdd()
    }

    fun confirm(view: View) {
        // Any mode other than SEPARATE combines; since modify mode hides this button, that means
        // combine mode.
        if (separateView.mode == MapSeparateView.Mode.SEPARATE) {
            commit(separateView.separate().loadingDialog()) { toastResult(it) }
        } else {
            commit(separateView.combine().loadingDialog()) { toastResult(it) }
        }
    }

    fun modifyCardClicked(view: View) {}

    // Shows colour swatches with at most one marked selected and an optional cap of 12 items.
    class ColorAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ppm_item_area_color, emptyList()) {
        /**
         * -1 means none; clearing redraws all items, while a change redraws only the new and old
         * items, so moving from 2 to 5 notifies 5 and then 2.
         */
        var selectedIndex = -1
            set(value) {
                if (value == -1) {
                    field = value
                    notifyDataSetChanged()
                } else {
                    val old = field
                    field = value
                    notifyItemChanged(field)
                    if(old != -1) notifyItemChanged(old)
                }
            }

        /**
         * Any change redraws the whole list, since getItemCount depends on it.
         */
        var fold = true
        set(value){
            field = value
            notifyDataSetChanged()
        }

        override fun convert(helper: BaseViewHolder, item: String) {
            // Compares the holder's position with selectedIndex to place the check mark.
            helper.setVisible(R.id.ivSelected, helper.adapterPosition == selectedIndex)
            // Items must be strings Color.parseColor accepts, such as "#FF0000"; it throws
            // IllegalArgumentException on anything else.
            helper.getView<View>(R.id.colorView).background.setTint(Color.parseColor(item))
        }

        override fun getItemCount(): Int {
            // With 20 colours, folded shows 12 and unfolded shows 20; with 5, both show 5.
            return if(fold) super.getItemCount().coerceAtMost(12) else super.getItemCount()
        }

        fun changeFold(){
            fold = !fold
        }

        /**
         * Resets the selection before the data, so the -1 setter redraws, then the list empties.
         */
        fun clear(){
            selectedIndex = -1
            setNewData(emptyList())
        }
    }

    // Marks each action selected when selectedActions contains it.
    class ActionAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.ppm_item_area_action, emptyList()) {
        /**
         * The activity fills this list from the area and passes it as the actions to modifyArea.
         */
        var selectedActions = mutableListOf<String>()
        override fun convert(helper: BaseViewHolder, item: String) {
            val isSelected = selectedActions.contains(item)
            helper.setVisible(R.id.ivSelected, isSelected)
            helper.getView<TextView>(R.id.tvAction).isSelected = isSelected
            helper.itemView.isSelected = isSelected
            helper.setText(R.id.tvAction, getShowName(item, 5))
        }
    }
}
