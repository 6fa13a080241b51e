/*
 * Builds one dialog that shows either a help screen or a custom-area settings screen, chosen by
 * `type` when it is constructed. `initView` first makes the confirm button dismiss the dialog,
 * then branches on `type` to reveal and fill the views that variant needs. The tip variants show a
 * text view, and most also show an image view with a set drawable. CustomArea shows two toggleable
 * options and pre-selects them from `customAreaParams`. On confirm it rewrites that same list in
 * place, so a caller holding the list sees the chosen options after dismissal.
 */
package com.veldenia.easy.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.normal2EnUnit
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.tryCatch
import com.gs.gscontroler.mapmange.Setting

import com.veldenia.easy.R

import pl.droidsonroids.gif.GifImageView

/**
 * `customAreaParams` is both input and output: it is read to set the initial toggles and cleared
 * and refilled when CustomArea is confirmed. `commonTextTips` is only shown for CommonTips.
 */
class MapEditCommonDialog(
    context: Context,
    val type: DialogType = DialogType.CommonTips,
    private val commonTextTips: CharSequence = "",
    private val customAreaParams: MutableList<Setting> = mutableListOf()
) :
    GsBaseDialog<MapEditCommonDialog>(context) {

    enum class DialogType {
        CommonTips,
        CustomArea,
        RecordTips,
        PointInitTips,
        LaneTips,
        JunctionTips,
    }

    /**
     * Image span that places its drawable on the midpoint of the font's ascent and descent instead
     * of on the baseline, so the bullet dots line up with the text.
     */
    class CenterAlignImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        // Draws the image vertically centered on the text line
        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val drawable: Drawable = getDrawable()
            val fm: Paint.FontMetricsInt = paint.fontMetricsInt
            // The midpoint is ((y+descent)+(y+ascent))/2 in integer math, then half the drawable
            // height is subtracted. For example, baseline y=100, ascent=-30, descent=8 gives
            // (108+70)/2=89; a 24-high drawable then starts at 89-12=77 and spans 77..101,
            // centered on 89.
            val transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.bounds.bottom / 2
            canvas.save()
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.easy_dialog_map_edit_common
    }

    override fun initView() {
        super.initView()

        // CustomArea attaches another click handler to this same button further down, which also
        // writes the selections back before dismissing.
        findViewById<Button>(R.id.btnConfirm).click {
            dismiss()
        }

        when (type) {
            DialogType.CommonTips -> {
                findViewById<TextView>(R.id.tvCommonTextTips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCommonTextTips).text = commonTextTips
            }
            DialogType.CustomArea -> {
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.easy_map_edit_title_custom_area)
                findViewById<Group>(R.id.groupCustomArea).visibility = View.VISIBLE

                // One local toggle per option, so the background, the icon and the label of a row
                // all flip the same selected state.
                fun ivCustomArea2OnClick() {
                    findViewById<ImageView>(R.id.ivCustomArea2).isSelected =
                        !findViewById<ImageView>(R.id.ivCustomArea2).isSelected
                }
                findViewById<View>(R.id.viewCustomAreaBg2).click {
                    ivCustomArea2OnClick()
                }
                findViewById<ImageView>(R.id.ivCustomArea2).click {
                    ivCustomArea2OnClick()
                }
                findViewById<TextView>(R.id.tvCustomArea2).click {
                    ivCustomArea2OnClick()
                }

                fun ivCustomArea3OnClick() {
                    findViewById<ImageView>(R.id.ivCustomArea3).isSelected =
                        !findViewById<ImageView>(R.id.ivCustomArea3).isSelected
                }

                findViewById<View>(R.id.viewCustomAreaBg3).click {
                    ivCustomArea3OnClick()
                }
                findViewById<ImageView>(R.id.ivCustomArea3).click {
                    ivCustomArea3OnClick()
                }
                findViewById<TextView>(R.id.tvCustomArea3).click {
                    ivCustomArea3OnClick()
                }

                // Both hint strings are format templates filled with unit-converted centimetre
                // values.
                val params1 = String.format(getString(R.string.ppm_str_custom_area_params_params1_tips),
                    "1cm".normal2EnUnit(unit = "cm"),
                    "5cm".normal2EnUnit(unit = "cm")
                )
                val params2 = String.format(getString(R.string.ppm_str_custom_area_params_params2_tips),
                    "-8cm".normal2EnUnit(unit = "cm")
                )
                // Each line begins with three spaces. The first space of each line is then covered
                // by a dot image, which gives the text a bulleted look.
                SpannableString("   $params1\n   $params2\n").apply {
                    // `!!` throws if the drawable resource cannot be loaded.
                    val ds =
                        ContextCompat.getDrawable(context, R.drawable.easy_shape_map_edit_custom_area_dot)!!
                    // Bounds must be set before drawing; `CenterAlignImageSpan` uses
                    // `bounds.bottom` as the image height.
                    ds.setBounds(
                        0, 0, pt2pxInt(24), pt2pxInt(24)
                    )
                    setSpan(
                        CenterAlignImageSpan(ds),
                        0,
                        1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The text is "   " + params1 + "\n" + "   " + params2. The newline sits at
                    // index params1.length+3, so params1.length+4 is the first space of the second
                    // line. For example, with params1 of length 20 the span covers index 24.
                    setSpan(
                        CenterAlignImageSpan(ds),
                        params1.length + 4,
                        params1.length + 5,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tryCatch {
                        // Only the namespace of each `Setting` is checked. A matching key
                        // pre-selects its option, and any other namespace is ignored.
                        customAreaParams.forEach {
                            when (it.namespace) {
                                "/strategy/camera_anti_drop_enable" -> {
                                    findViewById<ImageView>(R.id.ivCustomArea2).isSelected = true
                                }
                                "/strategy/small_obj_detect/launch_lidar_small_object_detector" -> {
                                    findViewById<ImageView>(R.id.ivCustomArea3).isSelected = true
                                }
                            }
                        }
                    }

                    // Opens a second, CommonTips-type dialog whose text is this bulleted
                    // spannable, on top of the current one.
                    findViewById<ImageView>(R.id.ivControlCloseInfo).click {
                        MapEditCommonDialog(context, commonTextTips = this@apply).show()
                    }

                    findViewById<Button>(R.id.btnConfirm).click {
                        // Clearing first makes the list hold exactly the options selected now,
                        // with no leftovers or duplicates from the input. Each selected option is
                        // added with the value `false`.
                        customAreaParams.clear()
                        if (findViewById<ImageView>(R.id.ivCustomArea2).isSelected) {
                            customAreaParams.add(Setting("/strategy/camera_anti_drop_enable", false))
                        }
                        if (findViewById<ImageView>(R.id.ivCustomArea3).isSelected) {
                            customAreaParams.add(Setting("/strategy/small_obj_detect/launch_lidar_small_object_detector", false))
                        }
                        dismiss()
                    }
                }
            }
            // RecordTips does not call `setImageResource`, so the image view keeps whatever the
            // layout gives it. The other image variants below replace it with their own drawable.
            DialogType.RecordTips -> {
                findViewById<GifImageView>(R.id.ivRecordTips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCommonTextTips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCommonTextTips).text =
                    getString(R.string.easy_map_edit_record_tips)
            }
            // PointInitTips, LaneTips and JunctionTips differ only in the drawable and the string
            // they load into the same two views.
            DialogType.PointInitTips -> {
                findViewById<GifImageView>(R.id.ivRecordTips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCommonTextTips).visibility = View.VISIBLE
                findViewById<GifImageView>(R.id.ivRecordTips).setImageResource(R.drawable.easy_img_point_support_init_tips)
                findViewById<TextView>(R.id.tvCommonTextTips).text =
                    getString(R.string.easy_map_edit_point_support_init_tips)
            }
            DialogType.LaneTips -> {
                findViewById<GifImageView>(R.id.ivRecordTips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCommonTextTips).visibility = View.VISIBLE
                findViewById<GifImageView>(R.id.ivRecordTips).setImageResource(R.drawable.road_net_help_gif)
                findViewById<TextView>(R.id.tvCommonTextTips).text =
                    getString(R.string.tips_draw_lane_help)
            }
            DialogType.JunctionTips -> {
                findViewById<GifImageView>(R.id.ivRecordTips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCommonTextTips).visibility = View.VISIBLE
                findViewById<GifImageView>(R.id.ivRecordTips).setImageResource(R.drawable.icon_road_junction_help)
                findViewById<TextView>(R.id.tvCommonTextTips).text =
                    getString(R.string.tips_lane_junction_help)
            }
        }
    }

}
