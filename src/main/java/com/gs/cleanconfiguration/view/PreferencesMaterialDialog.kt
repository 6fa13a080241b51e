/*
 * Dialog offering two single-choice lists, scenes and materials, each shown as checkable text
 * views in a FlowLayout. indexPair holds the checked position of each list, first for scenes and
 * second for materials, with -1 meaning none. setData stores the lists and the pair, and rebuilds
 * the views only if the layout already exists; initView builds them otherwise. Taps update the
 * pair in place, so a caller holding the same MutablePair sees the choice.
 */
package com.gs.cleanconfiguration.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckedTextView
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.util.MutablePair
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.mutableTo
import com.veldenia.gsservicesdkgenerate.MappingParams
import com.veldenia.gsservicesdkgenerate.SceneParams
import com.gs.cleanconfiguration.R
import com.nex3z.flowlayout.FlowLayout

class PreferencesMaterialDialog constructor(context: Context) :
    CommonDialog<PreferencesMaterialDialog>(context) {

    private var sceneList = listOf<SceneParams>()
    private var materialList = listOf<MappingParams>()
    private var indexPair = mutableTo(-1, -1)

    override fun getLayoutId(): Int {
        return R.layout.dialog_preferences_material
    }


    override fun initView() {
        super.initView()
        widthScale(1.0f)
        heightScale(1.0f)
        initFlowLayout()
    }

    @SuppressLint("SetTextI18n")
    private fun initFlowLayout() {
        // Clearing first lets repeated calls rebuild the lists without duplicating children.
        findViewById<FlowLayout>(R.id.fl_map_scenes)?.removeAllViews()
        (sceneList.forEachIndexed { index, paramsBean ->
            val rb: CheckedTextView = LayoutInflater.from(context)
                .inflate(R.layout.item_simple_text, null)
                .findViewById(R.id.simple_text)
            rb.isChecked = index == indexPair.first
            // A positive mapCount is appended in parentheses, so display "Kitchen" with 3 gives
            // "Kitchen(3)"; zero or less adds nothing.
            rb.text =
                "${paramsBean.display}${(paramsBean.mapCount?.run { if (this <= 0) "" else "($this)" })}"
            findViewById<FlowLayout>(R.id.fl_map_scenes).addView(rb)
            // Unchecks the child at the stored index (getChildAt returns null for -1, so the first
            // tap unchecks nothing), then checks the tapped view and stores its position.
            click(rb) { view ->
                (findViewById<FlowLayout>(R.id.fl_map_scenes).getChildAt(indexPair.first) as? CheckedTextView)?.isChecked =
                    false
                (view as CheckedTextView).isChecked = true
                indexPair.first = findViewById<FlowLayout>(R.id.fl_map_scenes).indexOfChild(view)
            }
        })
        findViewById<FlowLayout>(R.id.fl_material)?.removeAllViews()
        (materialList.forEachIndexed { index, paramsBean ->
            val rb: CheckedTextView = LayoutInflater.from(context)
                .inflate(R.layout.item_simple_text, null)
                .findViewById(R.id.simple_text)
            rb.isChecked = index == indexPair.second
            rb.text = paramsBean.label
            findViewById<FlowLayout>(R.id.fl_material).addView(rb)
            // Same single-choice handling for materials, tracked in indexPair.second.
            click(rb) { view ->
                (findViewById<FlowLayout>(R.id.fl_material).getChildAt(indexPair.second) as? CheckedTextView)?.isChecked = false
                (view as CheckedTextView).isChecked = true
                indexPair.second = findViewById<FlowLayout>(R.id.fl_material).indexOfChild(view)
            }
        })


    }

    /**
     * Sets the scene and material lists and the selected indices,
     * and rebuilds the lists if the layout has already been created.
     * @param sceneList List<SceneParams>
     * @param materialList List<MappingParams>
     * @param indexPair selected scene index and selected material index
     */
    fun setData(
        sceneList: List<SceneParams>,
        materialList: List<MappingParams>,
        indexPair: MutablePair<Int, Int>
    ) = this.also {
        this.materialList = materialList
        this.sceneList = sceneList
        this.indexPair = indexPair
        // If fl_map_scenes is not found, the data is only stored and building is left to initView.
        findViewById<FlowLayout>(R.id.fl_map_scenes) ?: return@also
        initFlowLayout()
    }


}
