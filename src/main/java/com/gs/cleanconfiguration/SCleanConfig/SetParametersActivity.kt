/*
 * Shows and edits the three-level cleaning parameters of one cleaning configuration: rolling brush
 * speed, side brush speed, press, speed, water and suction. initView reads the configuration name
 * and type from the intent, hides the sections that type does not use, then starts the presenter.
 * Each set method receives a RobotParamList whose value holds three comma-separated levels. It
 * writes them into three labels and binds a button that opens an edit dialog. On confirm,
 * presenter.updatePara(...).commit runs, and its callback calls the same set method again so the
 * labels and dialog data are rebuilt from the committed value.
 */
package com.gs.cleanconfiguration.SCleanConfig

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.ui.view.GsRadioGroup
import com.veldenia.commonutillib.ui.view.gone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toFloatOrDefault
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.model.DeviceLevelItemModel
import com.gs.cleanconfiguration.model.KVModel
import com.gs.cleanconfiguration.view.LevelSettingDialog

@Presenter(SetParametersPresenterImpl::class)
class SetParametersActivity : BaseActivity<SetParametersContract.Presenter>(),SetParametersContract.View{
    /**
     * Defaults to "0", which matches no branch of the when in initView, so every parameter section
     * stays visible.
     */
    private var cleanType ="0"

    override fun getLayoutID(): Int =R.layout.activity_set_parameters

    override fun initView() {
        val title = getString(R.string.set_param)
        setTitle(title)
        val tv=findViewById<TextView>(R.id.clean_config_name)
        tv.text= intent.getStringExtra("CleanName")
        // A missing extra falls back to "0" rather than null, so the when below always gets a
        // string.
        cleanType=intent.getStringExtra("CleanType")?:"0"
        findViewById<GsButton>(R.id.param_reset).click {
            presenter.reset()
        }
        // "vacuuming" hides only water, "sweep" and "roller_dust_push" hide water and suction, and
        // "wash" or any other value hides nothing.
        when(cleanType){
            "vacuuming"->{
                findViewById<LinearLayout>(R.id.clean_water_container).gone()
            }
            "wash"->{

            }
            "sweep","roller_dust_push"->{
                findViewById<LinearLayout>(R.id.clean_water_container).gone()
                findViewById<LinearLayout>(R.id.clean_suction_container).gone()
            }
        }
        // Runs after the listeners are bound and the unused sections are hidden, so the layout is
        // settled before any parameter arrives.
        presenter.start()       
    }

    override fun setRollingBrushRpm(para: RobotParamList) {
        // levels[0..2] are read directly, so value must hold at least three comma-separated parts,
        // or indexing throws. For example, "60,80,100" becomes ["60","80","100"].
        val levels=para.value.split(",")
        findViewById<TextView>(R.id.rolling_brush_1).text=getString(R.string.standard)+"："+levels[0]
        findViewById<TextView>(R.id.rolling_brush_2).text=getString(R.string.powerful)+"："+levels[1]
        findViewById<TextView>(R.id.rolling_brush_3).text=getString(R.string.ultra_strong)+"："+levels[2]
        // Maps the checked button to its child position in the group and passes that position to
        // presenter.changeCleanPress. Checking the third child sends 2. Each call of this method
        // sets a new listener in place of the old one.
        findViewById<GsRadioGroup>(R.id.group_rolling_brush).setOnCheckedChangeListener { group, checkedId ->
            for (radioButtonIndex in 0 until group.childCount){
                val childRadioButton = group.getChildAt(radioButtonIndex)
                if (childRadioButton.id == checkedId){
                    presenter.changeCleanPress(radioButtonIndex)
                }
            }
        }
        // The click handler captures this call's levels and para. Because a committed update calls
        // setRollingBrushRpm again, the button is rebound with fresh values after each save.
        findViewById<GsButton>(R.id.rolling_brush_set).click {
            CustomDialog.create(this,R.layout.clean_config_fragment_equipment_level_dialog_view)
                .onViewCreatedListener { dialog, contentView ->
                    contentView.findViewById<TextView>(R.id.clean_config_equipment_dialog_title).text =
                        getString(R.string.clean_config_brush_roll_speed)
                    contentView.findViewById<TextView>(R.id.clean_config_equipment_dialog_edit_low_name).text =
                        getString(R.string.standard)
                    contentView.findViewById<TextView>(R.id.clean_config_equipment_dialog_edit_mid_name).text =
                        getString(R.string.powerful)
                    contentView.findViewById<TextView>(R.id.clean_config_equipment_dialog_edit_high_name).text =
                        getString(R.string.ultra_strong)

                    // Each field is prefilled with the current level. The hint shows the accepted
                    // range, 40 to 100, through the formatted tip string.
                    contentView.findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_low).setText(levels[0])
                    contentView.findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_low).hint =
                        String.format(
                            getString(R.string.clean_config_input_right_value_tips),
                            40, 100
                        )

                    contentView.findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_mid).setText(levels[1])
                    contentView.findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_mid).hint =
                        String.format(
                            getString(R.string.clean_config_input_right_value_tips),
                            40, 100
                        )

                    contentView.findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_high).setText(levels[2])
                    contentView.findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_high).hint =
                        String.format(
                            getString(R.string.clean_config_input_right_value_tips),
                            40, 100
                        )

                    contentView.findViewById<GsButton>(R.id.btn_dialog_tips_sure).click {
                        val lowLevel =
                            contentView.findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_low).text.toString()
                        val midLevel =
                            contentView.findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_mid).text.toString()
                        val highLevel =
                            contentView.findViewById<EditText>(R.id.clean_config_equipment_dialog_edit_high).text.toString()
                        // Blank input is rejected first, with a single toast, so the toInt calls
                        // below are never reached with empty text.
                        if (lowLevel.isBlank() ||
                            midLevel.isBlank() ||
                            highLevel.isBlank()
                        ) {
                            infoToast(getString(R.string.clean_config_equipment_level_setting_dialog_tips2))
                        } else {
                            // Each level is checked on its own against the inclusive range
                            // 40..100. For example, 39 is rejected while 40 and 100 pass.
                            // return@click leaves the dialog open so the user can correct the
                            // value.
                            if (lowLevel.toInt() !in 40..100) {
                                infoToast(
                                    String.format(
                                        getString(R.string.clean_config_input_right_value_tips),
                                        40,
                                        100
                                    )
                                )
                                return@click
                            }
                            if (midLevel.toInt() !in 40..100) {
                                infoToast(
                                    String.format(
                                        getString(R.string.clean_config_input_right_value_tips),
                                        40,
                                        100
                                    )
                                )
                                return@click
                            }
                            if (highLevel.toInt() !in 40..100) {
                                infoToast(
                                    String.format(
                                        getString(R.string.clean_config_input_right_value_tips),
                                        40,
                                        100
                                    )
                                )
                                return@click
                            }
                            // para is changed in place before the update is sent. Entering 50, 70
                            // and 90 gives "50,70,90".
                            para.value = "$lowLevel,$midLevel,$highLevel"
                            // The commit callback redraws the labels and rebinds the radio group
                            // and button with the parameter it returns.
                            presenter.updatePara(mutableListOf(para)).commit {
                                setRollingBrushRpm(it)
                            }
                            // The dialog closes right after the update request is made. It does
                            // not wait for the commit callback.
                            dialog.dismiss()
                        }
                    }
                    // Cancel closes the dialog without touching para.
                    contentView.findViewById<GsButton>(R.id.btn_dialog_tips_cancel).click {
                        dialog.dismiss()
                    }
                }
                .show()
        }
    }

    /**
     * Same label and button pattern as the rolling brush, but editing goes through
     * LevelSettingDialog with fixed bounds 1 to 100 instead of inline checks.
     */
    override fun setSideBrushRpm(para: RobotParamList) {
        val levels=para.value.split(",")
        findViewById<TextView>(R.id.clean_side_brush_rmp_1).text=getString(R.string.standard)+"："+levels[0]
        findViewById<TextView>(R.id.clean_side_brush_rmp_2).text=getString(R.string.powerful)+"："+levels[1]
        findViewById<TextView>(R.id.clean_side_brush_rmp_3).text=getString(R.string.ultra_strong)+"："+levels[2]
        findViewById<GsButton>(R.id.side_brush_rmp_set).click {
            // The dialog's callback argument is passed straight to updatePara. Inside commit, it
            // refers to the committed parameter, not the dialog's argument.
            val dialog=LevelSettingDialog(this){
                presenter.updatePara(it).commit {
                    // Copies the committed value into the captured para, then redraws from it.
                    // That call also rebinds this button to the new levels.
                    para.value=it.value
                    setSideBrushRpm(para)
                }
            }
            // The kvList order matches levels[0..2], so the three entries line up with the three
            // labels above.
            dialog.setData(
                DeviceLevelItemModel(
                    para.namespace,
                    getString(R.string.clean_config_brush_side_speed),1f,100f,true, kvList = mutableListOf(
                        KVModel(getString(R.string.standard),levels[0]),
                        KVModel(getString(R.string.powerful),levels[1]),
                        KVModel(getString(R.string.ultra_strong),levels[2])
                    )
                )
            )
            dialog.show()
        }
    }

    override fun setCleanPress(para: RobotParamList) {
        val levels=para.value.split(",")
        // Press labels are ordered soft, standard, powerful, unlike the standard, powerful, ultra
        // strong order used for the brushes and suction.
        findViewById<TextView>(R.id.clean_press_1).text=getString(R.string.soft)+"："+levels[0]
        findViewById<TextView>(R.id.clean_press_2).text=getString(R.string.standard)+"："+levels[1]
        findViewById<TextView>(R.id.clean_press_3).text=getString(R.string.powerful)+"："+levels[2]
        findViewById<GsButton>(R.id.press_set).click {
            val dialog=LevelSettingDialog(this){
                presenter.updatePara(it).commit {
                    para.value=it.value
                    setCleanPress(para)
                }
            }
            // Unlike the other dialogs, press bounds come from para.limit. When limit or a bound
            // is null, 1f and 60f are passed as the defaults.
            dialog.setData(
                DeviceLevelItemModel(para.namespace, getString(R.string.clean_press),
                    para.limit?.lower_bound.toFloatOrDefault(1f),
                    para.limit?.upper_bound.toFloatOrDefault(60f),
                    true, kvList = mutableListOf(
                        KVModel(getString(R.string.soft),levels[0]),
                        KVModel(getString(R.string.standard),levels[1]),
                        KVModel(getString(R.string.powerful),levels[2])
                    )
                )
            )
            dialog.show()
        }
    }

    /**
     * Speed levels are labelled low, mid and high, using the same strings as the water section.
     */
    override fun setCleanSpeed(para: RobotParamList) {
        val levels=para.value.split(",")
        findViewById<TextView>(R.id.clean_speed_1).text=getString(R.string.clean_config_fragment_rg_low)+"："+levels[0]
        findViewById<TextView>(R.id.clean_speed_2).text=getString(R.string.clean_config_fragment_rg_mid)+"："+levels[1]
        findViewById<TextView>(R.id.clean_speed_3).text=getString(R.string.clean_config_fragment_rg_high)+"："+levels[2]
        findViewById<GsButton>(R.id.speed_set).click {
            val dialog=LevelSettingDialog(this){
                presenter.updatePara(it).commit {
                    para.value=it.value
                    setCleanSpeed(para)
                }
            }
            // This is the only dialog set up with fractional bounds, 0.3 to 0.8, and with false as
            // the fifth argument of DeviceLevelItemModel.
            dialog.setData(
                DeviceLevelItemModel(
                    para.namespace, getString(R.string.ds_clean_speed), 0.3f,0.8f,false, kvList = mutableListOf(
                        KVModel(getString(R.string.clean_config_fragment_rg_low),levels[0]),
                        KVModel(getString(R.string.clean_config_fragment_rg_mid),levels[1]),
                        KVModel(getString(R.string.clean_config_fragment_rg_high),levels[2])
                    )
                )
            )
            dialog.show()
        }
    }

    override fun setCleanWater(para: RobotParamList) {
        val levels=para.value.split(",")

        findViewById<TextView>(R.id.clean_water_1).text=getString(R.string.clean_config_fragment_rg_low)+"："+levels[0]
        findViewById<TextView>(R.id.clean_water_2).text=getString(R.string.clean_config_fragment_rg_mid)+"："+levels[1]
        findViewById<TextView>(R.id.clean_water_3).text=getString(R.string.clean_config_fragment_rg_high)+"："+levels[2]
        findViewById<GsButton>(R.id.water_set).click {
            val dialog=LevelSettingDialog(this){
                // The commit callback copies the committed value into para and calls
                // setCleanWater, so the labels show what was saved.
                presenter.updatePara(it).commit {
                    para.value=it.value
                    setCleanWater(para)
                }
            }
            // Water levels are bounded from 8 to 35 through the model passed to
            // LevelSettingDialog.
            dialog.setData(
                DeviceLevelItemModel(
                    para.namespace, getString(R.string.clean_water),8f,35f,true, kvList = mutableListOf(
                        KVModel(getString(R.string.clean_config_fragment_rg_low),levels[0]),
                        KVModel(getString(R.string.clean_config_fragment_rg_mid),levels[1]),
                        KVModel(getString(R.string.clean_config_fragment_rg_high),levels[2])
                    )
                )
            )
            dialog.show()
        }
    }

    override fun setCleanSuction(para: RobotParamList) {
        // As in every set method, value needs at least three comma-separated parts before the
        // three labels are filled.
        val levels=para.value.split(",")
        findViewById<TextView>(R.id.clean_suction_1).text=getString(R.string.standard)+"："+levels[0]
        findViewById<TextView>(R.id.clean_suction_2).text=getString(R.string.powerful)+"："+levels[1]
        findViewById<TextView>(R.id.clean_suction_3).text=getString(R.string.ultra_strong)+"："+levels[2]
        findViewById<GsButton>(R.id.suction_set).click {
            val dialog=LevelSettingDialog(this){
                presenter.updatePara(it).commit {
                    para.value=it.value
                    setCleanSuction(para)
                }
            }
            // Suction levels are bounded from 40 to 60. This section may be hidden by initView,
            // but its labels and button are still bound when the parameter arrives.
            dialog.setData(
                DeviceLevelItemModel(
                    para.namespace, getString(R.string.suction),40f,60f,true, kvList = mutableListOf(
                        KVModel(getString(R.string.standard),levels[0]),
                        KVModel(getString(R.string.powerful),levels[1]),
                        KVModel(getString(R.string.ultra_strong),levels[2])
                    )
                ))
            dialog.show()
        }
    }

}
