/*
 * Lets the user mark circular ground-lamp spots on a robot map and save them together with the
 * map's virtual obstacles. On start it opens the map named in the intent, or the SDK's current
 * map, then fetches the map resolution and then the virtual obstacles, in that order. Only after
 * both arrive does it add the laser and current-position layers and find the lamp layer. The
 * radius dialog, the mark button and the save button share the radius, resolution,
 * virtualObstacles and groundLampView fields. The presenter returns each new lamp circle through
 * addMark, which redraws it on the lamp layer.
 */
package com.veldenia.polishermodule.mapedit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.rxClick
import com.veldenia.commonutillib.util.adapterRobotRes
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.en2NormalUnit
import com.veldenia.commonutillib.util.isEnCover
import com.veldenia.commonutillib.util.normal2EnUnit
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.commonutillib.util.unitAdapter
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.VirtualObstacles
import com.veldenia.gsview.base.GsMap
import com.veldenia.map.GroundLampView
import com.veldenia.polishermodule.R
import com.veldenia.polishermodule.view.ReferenceView

@Presenter(PolisherMapEditPresenterImpl::class)
class PolisherMapEditActivity : BaseActivity<PolisherMapEditContract.Presenter>(),
    PolisherMapEditContract.View {

    /**
     * Stays null until the map chain completes, so the mark button ignores taps until then.
     */
    var groundLampView:GroundLampView? = null
    lateinit var referenceView: ReferenceView
    var virtualObstacles: VirtualObstacles? = null
    /**
     * Lamp radius in centimetres; the dialog converts it to and from inches for display only.
     */
    var radius = 10f
    /**
     * The fallback 0.05 is kept whenever the server reports zero or less, which keeps the divisor
     * in the mark request above zero.
     */
    var  resolution=0.05

    override fun getLayoutID(): Int {
        return R.layout.polisher_map_edit_activity
    }

    override fun initView() {
        setTitle(getString(R.string.pm_map_edit_title))

        referenceView = findViewById(R.id.reference_view)

        // If neither the extra nor the SDK gives a non-empty name, initView returns here and no
        // button handlers are attached.
        val mapName = intent.getStringExtra("mapname")?.takeIf {
            it.isNotEmpty()
        } ?: GsSDK.getCurrentMapName()?.takeIf { it.isNotEmpty() } ?: return

        findViewById<GsMap>(R.id.gs_map)
            .setMap(mapName)
            .flatMap { Api.map(mapName, "").rxData() }//地图分辨率
            .doOnNext {
                 // Keeps the earlier value for a non-positive resolution, so the conversion in the
                 // mark request never divides by zero.
                 if(it.mapInfo.resolution>0.0){ resolution=it.mapInfo.resolution}
            }
            .flatMap { Api.virtualObstacles(mapName).rxData() }
            .bindonDestroy(this)
            .loadingDialog(this)
            .commit {
                virtualObstacles = it
                findViewById<GsMap>(R.id.gs_map).addLaserDataView()
                findViewById<GsMap>(R.id.gs_map).addCurrentDataView()
                // Interaction is enabled so the user can place points into markPointList, which
                // the mark and save buttons read.
                groundLampView=findViewById<GsMap>(R.id.gs_map).layerLayout.first {  it is GroundLampView} as GroundLampView
                groundLampView?.isInteraction = true
            }

        findViewById<TextView>(R.id.pm_match_btn).click{
            findViewById<RelativeLayout>(R.id.match_layer).visibility= View.GONE
        }
        // Hides the overlay, then asks the "Easy" component to open its positioning screen for
        // this map with the map selection bar hidden.
        findViewById<TextView>(R.id.pm_unmatch_btn).click{
            findViewById<RelativeLayout>(R.id.match_layer).visibility= View.GONE
            val bundle = Bundle().apply {
                putString("mapName", mapName)
                putBoolean("showSelectMapBar", false)
            }
            CC.obtainBuilder("Easy")
                .addParam("bundle", bundle)
                .setContext(this)
                .setActionName("InitialPositioningActivity")
                .build()
                .call()
        }

        findViewById<AppCompatTextView>(R.id.pm_help_msg).text=getString(adapterRobotRes(R.string.pm_floor_lamp_tips_50))
        findViewById<AppCompatTextView>(R.id.pm_radius_size).text=("${getString(R.string.pm_garden_radius_txt) +" "+radius}cm").unitAdapter()

        findViewById<AppCompatTextView>(R.id.pm_radius_size).click{ pmRadiusSize ->
            (CustomDialog.create(this, R.layout.pm_input_radius_dialog)
                .onViewCreatedListener { dialog, contentView ->
                    val pmEditTxt=contentView.findViewById<EditText>(R.id.pm_edit_txt)
                    val pmEditUnit=contentView.findViewById<AppCompatTextView>(R.id.pm_edit_unit)
                    pmEditUnit.text=if (isEnCover())"in" else "cm"
                    // Prefills the stored centimetre radius in the unit the user sees, so the
                    // value read back later must be converted again.
                    pmEditTxt.setText((radius.toString(). normal2EnUnit("cm",false)))

                    //取消点击事件
                    contentView.findViewById<TextView>(R.id.pm_cancel_btn).click{
                        dialog.dismiss()
                    }
                    //确定点击事件
                    contentView.findViewById<TextView>(R.id.pm_sure_btn).click{
                        try {
                            // Text that is not a number makes toFloat throw, and the catch below
                            // shows the tip toast while the dialog stays open.
                            val size=pmEditTxt.text.toString().toFloat()//输入框数值
                            if (size<=0){
                                // Zero or negative sizes take the same error path as text that is
                                // not a number.
                                throw  NullPointerException()
                            }
                            // Converts the input back to centimetres, so radius always stays in
                            // centimetres whatever the display unit.
                            radius=size.toString().en2NormalUnit("cm").toFloat()
                            findViewById<AppCompatTextView>(R.id.pm_radius_size).text=("${getString(R.string.pm_garden_radius_txt) +radius}cm").unitAdapter()
                            dialog.dismiss()
                        }catch (e:Exception){
                            getString(R.string.clean_config_equipment_level_setting_dialog_tips2).normalToast()
                        }
                    }
                }) .apply {
                // The dialog can then be closed only with its cancel or confirm button.
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            } .show()

        }
        findViewById<AppCompatTextView>(R.id.pm_start_mark).rxClick().filter {
            groundLampView != null && virtualObstacles != null
        }.commit{
            // Converts centimetres to map cells: with radius 10 and resolution 0.05, 10 / (0.05 ×
            // 100) gives "2.0".
            presenter.addLampMark(mapName,(radius/(resolution*100)).toString(),virtualObstacles!!,groundLampView!!.markPointList)
        }
        //保存按钮
        findViewById<Button>(R.id.pm_lamp_save).click{
            // Hands over a copy of the marked points, so later edits on the lamp layer do not
            // change the list being saved.
            presenter.save(mapName,virtualObstacles,groundLampView?.markPointList?.toMutableList())
        }



        // Leaving the screen asks for confirmation first and finishes only when the user confirms.
        getBackView().click{
            TipsDialog.create(this).twoButton(true)
                .content(getString(R.string.pm_lamp_back_tips))
                .setSureClickListener {
                    finish()
                }.show()

        }
    }

    /**
     * Called by the presenter after addLampMark; it does nothing if the lamp layer has not been
     * found yet.
     */
    override fun addMark( lampPoint: Circles) {
        groundLampView?.updateDraw(lampPoint)
    }


}
