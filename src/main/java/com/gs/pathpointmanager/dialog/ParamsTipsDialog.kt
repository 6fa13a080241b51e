/*
 * A dialog that lists three parameter tips under a single button. Its layout comes from
 * getLayoutId, and initView fills a RecyclerView whose adapter puts each tip string into one text
 * view. The tips are built from string resources, with centimetre values passed through
 * normal2EnUnit before formatting.
 */
package com.gs.pathpointmanager.dialog

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.normal2EnUnit
import com.gs.pathpointmanager.R

class ParamsTipsDialog(context: Context):CommonDialog<ParamsTipsDialog>(context) {
    override fun getLayoutId(): Int {
        return R.layout.ppm_dialog_params_tips
    }

    override fun initView() {
        singleButton(true)

        super.initView()

        findViewById<RecyclerView>(R.id.ppm_rv_params_tips).apply {
            adapter = object :CommonAdapter<String>(R.layout.ppm_item_params_tips){
                override fun convert(holder: GsViewHolder, bean: String) {
                    holder.setText(R.id.ppm_tv_item_params_tips,bean)
                }
            }
            (adapter as CommonAdapter<String>).setItems(tipsData)
        }
    }


    /**
     * Built on first read in initView: the first tip takes two converted lengths, the second takes
     * one and the third takes none.
     */
    private val tipsData by lazy {
        listOf(
        String.format(getString(R.string.ppm_str_custom_area_params_params1_tips),normal2EnUnit("1cm", "cm"),normal2EnUnit("5cm",
            "cm")),
            String.format(getString(R.string.ppm_str_custom_area_params_params2_tips),normal2EnUnit("-8cm", "cm")),
            getString(R.string.ppm_str_custom_area_params_params3_tips)
    )}
}
