/*
 * Runs peripheral detection for one station type and shows the results as a single-choice list in
 * a RecyclerView. Both the start path and the polling path clear the selection and load the same
 * result list into loraList and the adapter together. A radio-button click stores the chosen item
 * in selectItem and redraws the list. The data observer then refreshes the empty view and the next
 * button. initAdapter must run before either detection call, because they use the lateinit
 * adapter.
 */
package com.brabevan.settingmodule.pointaction.autosearchlora

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.loopUntil
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.reset
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DetectType
import com.veldenia.gsservicesdkgenerate.PeripheralInfo
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AutoSearchLoraPresenterImpl : PresenterDelegate<AutoSearchLoraContract.View>(), AutoSearchLoraContract.Presenter {

  /**
   * Matched against rows with ==, and cleared whenever a new result list arrives.
   */
  var selectItem: PeripheralInfo? = null

  /**
   * Holds the same items as the adapter and is used only to find the last row, whose divider is
   * hidden.
   */
  private val loraList = arrayListOf<PeripheralInfo>()

  override fun start() = Unit

  override fun startDetectGetResults(type: Int) {
      Api.startBroadcastDetectByType(type).loadingDialog().bindOnDestroy()
          .commit {
            selectItem = null
            loraList.reset(it)
            adapter.setItems(it)
          }
  }

  /**
   * If stopping hangs past 2 seconds or fails, an empty JsonObject is emitted, so the caller still
   * gets a result.
   */
  override fun stopDetect() = Api.stopBroadcastDetect().rxData()
      .timeout(2, TimeUnit.SECONDS).onErrorReturnItem(JsonObject())
      .loadingDialog()

  //轮询获取探测结果
  override fun updateDetectResult(type: Int) {
      // Repeats the request through loopUntil until a non-empty list passes the predicate. Zipping
      // with a one-second timer delays the result by at least one second.
      Api.getBroadcastDetectResult(hashMapOf("stationType" to type)).rxData().loopUntil(
          1, 5, TimeUnit.SECONDS, Predicate<List<PeripheralInfo>> { it.isNotEmpty() }
      ).zipWith(Observable.timer(1, TimeUnit.SECONDS, Schedulers.io())).map { it.first }
          .loadingDialog().commit {
            selectItem = null
            loraList.reset(it)
            adapter.setItems(it)
          }
  }

  override val selectPeripheral get() = selectItem

  lateinit var adapter: CommonAdapter<PeripheralInfo>
  override fun initAdapter(): RecyclerView.Adapter<*> = object : CommonAdapter<PeripheralInfo>(R.layout.auto_lora_item_view) {
    override fun convert(holder: GsViewHolder, bean: PeripheralInfo) {
      // Numbering is 1-based: position 0 shows "1".
      holder.getView<TextView>(R.id.serial_number).text = (holder.mPosition + 1).toString()
      holder.getView<AppCompatTextView>(R.id.lora_title).text =
          if (bean.commType == DetectType.lora) bean.addr.toUpperCase() else bean.addr
      holder.getView<AppCompatTextView>(R.id.lora_bind_status).apply {
        text = getString(if (bean.status) R.string.res_binded_txt else R.string.res_unbind_text)
        isEnabled = !bean.status
      }
      holder.getView<RadioButton>(R.id.lora_select_status).isChecked = selectItem == bean
      holder.getView<View>(R.id.bottom_line).visibility =
          if (bean == loraList.last()) View.INVISIBLE else View.VISIBLE

      holder.setOnClickListener(R.id.lora_select_status, View.OnClickListener {
        // Runs on every click, even when the same row is clicked again. The button is enabled only
        // for unbound items.
        view.updateNextBtn(!bean.status)
        //单选
        if (selectItem != bean) {
          selectItem = bean
          // A full redraw unchecks the previously chosen row and fires onChanged below.
          notifyDataSetChanged()
        }
      })

      holder.setOnClickListener(R.id.action_flicker, View.OnClickListener {
        //闪烁
        Api.startFlickerByType(bean.addr, bean.deviceId, bean.stationType)
            .zipWith(Observable.timer(1, TimeUnit.SECONDS, Schedulers.io())).map { it.first }
            .loadingDialog().bindOnDestroy().commit()
      })
    }

  }.also {
    adapter = it
    it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onChanged() {
        super.onChanged()
        view.showEmptyView(adapter.items.size == 0)
        // True only when an item is selected and its status is false.
        view.updateNextBtn(selectItem?.let { !it.status } ?: false)
      }

      // Removals refresh only the empty view, not the next button.
      override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        view.showEmptyView(adapter.items.size == 0)
      }
    })
  }
}
