/*
 * Full-screen dialog that collects a map name and a scene, then passes both to onSure. The scene
 * is picked from a PopupWindow list built from spinnerData. The chosen item's tag is shown in
 * tv_map_scene, while its value is kept in mapScene and is what onSure receives. onCreate builds
 * the popup before wiring the click handlers, and preselects the first entry so a scene is set
 * even if the user never opens the list.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.gs.gscontroler.R
import com.veldenia.gsview.kt.SpinnerBean
import com.gs.gscontroler.view.GsButton
import com.gs.gscontroler.view.GsEditText
import com.gs.gscontroler.view.recyclerview.CommonAdapter
import com.gs.gscontroler.view.recyclerview.GsViewHolder
import com.gs.gscontroler.view.recyclerview.OnItemClickListener

/**
 * Scan map with scene
 */
class ScanMapWithSceneDialog(context: Context, private val spinnerData: List<SpinnerBean>, private val onSure: (String, String) -> Unit)
    : BaseDialog(context) {

  /**
   * Created by initPop during onCreate; since it is lateinit, reading it before then throws.
   */
  private lateinit var scenePop: PopupWindow
  /**
   * Holds the value, not the display tag, of the selected scene; stays empty until onCreate copies
   * the first entry.
   */
  private var mapScene: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_scan_map_with_scene)
    setUpFullScreenDialog()
    initPop()
    initView()
    // spinnerData must be non-empty, or index 0 throws. For example, the first bean's tag becomes
    // the label and its value becomes the default scene passed to onSure.
    findViewById<TextView>(R.id.tv_map_scene).text = spinnerData[0].tag
    mapScene = spinnerData[0].value
  }

  private fun initView() {
    findViewById<GsButton>(R.id.btn_sure).click {
      // An empty name shows a toast and keeps the dialog open. Only zero length is rejected, so a
      // name made of spaces is accepted.
      if (findViewById<GsEditText>(R.id.et_map_name).text.toString().isEmpty()) {
        infoToast(getString(R.string.input_map_name))
        return@click
      }
      onSure.invoke(findViewById<GsEditText>(R.id.et_map_name).text.toString(), mapScene)
      dismiss()
    }

    findViewById<GsButton>(R.id.btn_cancel).click {
      dismiss()
    }

    findViewById<TextView>(R.id.tv_map_scene).click {
      // The popup width is set to the label's width each time it opens, since that width is only
      // known after layout.
      scenePop.width = findViewById<TextView>(R.id.tv_map_scene).width
      scenePop.showAsDropDown(findViewById<TextView>(R.id.tv_map_scene))
    }
  }

  /**
   * A transparent window background plus MATCH_PARENT size lets the dialog layout fill the whole
   * screen.
   */
  private fun setUpFullScreenDialog() {
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }

  private fun initPop() {
    // ll_container is passed only to supply layout params; attachToRoot false keeps the popup
    // content out of the dialog's own view tree.
    scenePop = PopupWindow(layoutInflater.inflate(R.layout.pop_scan_map_scene, findViewById<LinearLayout>(R.id.ll_container), false),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Focusable plus outside-touchable lets a tap outside or the back key close the popup without
    // a pick, leaving mapScene unchanged.
    scenePop.isFocusable = true
    scenePop.isOutsideTouchable = true
    scenePop.contentView.findViewById<RecyclerView>(R.id.recycler).apply {
      layoutManager = LinearLayoutManager(this@ScanMapWithSceneDialog.context, LinearLayoutManager.VERTICAL, false)
      addItemDecoration(DividerItemDecoration(this@ScanMapWithSceneDialog.context, DividerItemDecoration.VERTICAL).apply {
        setDrawable(ContextCompat.getDrawable(this@ScanMapWithSceneDialog.context, R.drawable.recycler_divider_scene_mode)!!)
      })
      adapter = object : CommonAdapter<SpinnerBean>(this@ScanMapWithSceneDialog.context, android.R.layout.simple_list_item_1, spinnerData) {
        override fun convert(holder: GsViewHolder, s: SpinnerBean) {
          holder.setText(android.R.id.text1, s.tag)
        }
      }.apply {
        setOnItemClickListener(object : OnItemClickListener<SpinnerBean> {
          // Long clicks are not consumed and change nothing.
          override fun onItemLongClick(parent: ViewGroup?, view: View?, t: SpinnerBean?, position: Int): Boolean {
            return false
          }

          // Tag and value are read from the same bean, so the shown label and the stored scene
          // always match.
          override fun onItemClick(parent: ViewGroup?, view: View?, t: SpinnerBean, position: Int) {
            scenePop.dismiss()
            findViewById<TextView>(R.id.tv_map_scene).text = t.tag
            mapScene = t.value
          }
        })
      }
    }
  }
}
