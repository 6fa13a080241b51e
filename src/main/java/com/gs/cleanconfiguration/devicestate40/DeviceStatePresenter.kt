/*
 * Keeps a device-status list on screen by polling the device status with a period of 2, dropping
 * repeated results, converting each result into DeviceItemModel rows and handing them to the inner
 * DeviceAdapter. The adapter picks a row layout from each model's viewType, and brush-type rows
 * send parameter or consumable changes to the Api and then redraw their row. controlDrain sends an
 * auto-drain setting and waits on the websocket status until autoDrainOn matches the request.
 * initAdapter has to run before start, because start writes into the adapter it creates.
 */
package com.gs.cleanconfiguration.devicestate40

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotParamList
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import com.gs.cleanconfiguration.model.DeviceItemModel
import com.gs.cleanconfiguration.model.toDeviceItemModel
import com.gs.cleanconfiguration.view.DeviceStateBrushTypeItem
import com.gs.cleanconfiguration.view.DeviceStateWaterItem
import com.gs.cleanconfiguration.view.OnItemSettingClickListener

class DeviceStatePresenter : PresenterDelegate<DeviceStateContract.IView>(), DeviceStateContract.Presenter {

    /**
     * Set only by initAdapter; because it is lateinit, any use from start or a list update before
     * initAdapter has run throws UninitializedPropertyAccessException.
     */
    lateinit var deviceAdapter: DeviceAdapter

    override fun initAdapter(): RecyclerView.Adapter<*> {
        deviceAdapter = DeviceAdapter(context)
        return deviceAdapter
    }

    override fun start() {
/**
 * 轮询获取设备状态
 * 过滤重复的数据
 * 将获取到的集合，处理为 DeviceItemModel 集合
 * success 后更新列表
 */
        Api.getCurrentDeviceStatus()
            .loop(period = 2)
            .distinctUntilChanged()
            .map { it.toDeviceItemModel() }
            .doOnNextMainThread { deviceItemModelList ->
                //如果没有数据 Toast 提示下
                if (deviceItemModelList.isEmpty()) {
                    normalToast(com.gs.cleanconfiguration.R.string.clean_config_empty_data_tips.getString())
                }
            }
            .bindonDestroy(life())
            .commit {
                // Assigning mList runs its setter, which redraws the whole list on each new,
                // changed poll result.
                deviceAdapter.mList = it
            }

    }

    /**
     * 设置自动排水模式
     * -》 等待设备状态中的 autoDrainOn 变化
     * -》 回调设置结果
     */
    override fun controlDrain(isDrain: Boolean) {
        // Sends a single ScrubberConfigBean with key auto_drain_mode, type bool and the request as
        // text, so true becomes "true".
        Api.operateScrubberDevice(
            mutableListOf(
                ScrubberConfigBean("auto_drain_mode","bool",isDrain.toString())
            ))
            .rxData(life())
            .loadingDialog(view)
            .flatMap {
                // Once the request succeeds, the result comes from the websocket status rather
                // than the HTTP reply; autoDrainOn is read with true passed as the default.
                RxWebSocket.getDeviceStatus()
                    .map { it["autoDrainOn"].toBooleanOrDefault(true)}
            }
            .distinctUntilChanged()
            .first { it == isDrain }
            .commitWithError({
                // first only passes a status whose autoDrainOn equals isDrain, so success is
                // reported after the device has actually switched; an error in the request or the
                // stream reports false.
                view.drainResult(true)
            }, {
                view.drainResult(false)
            })
    }

    /**
     * The data argument is ignored; every call posts the same "device_status" key.
     */
    override fun deployEvent(data: Any) {
        DeployModePostman.post("device_status")
    }

    inner class DeviceAdapter(private val context: Context) : RecyclerView.Adapter<GsViewHolder>() {

        /**
         * The setter calls notifyDataSetChanged after storing the value, so each assignment
         * rebinds every row.
         */
        var mList: List<DeviceItemModel> = mutableListOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GsViewHolder {
            // A viewType of 0 gets the water layout; any other value, for example 1, gets the
            // brush-type layout.
            if (viewType == 0) {
                return GsViewHolder.get(
                    context, parent,
                    com.gs.cleanconfiguration.R.layout.clean_config_device_state_water_item
                )
            } else {
                return GsViewHolder.get(
                    context,
                    parent,
                    com.gs.cleanconfiguration.R.layout.clean_config_device_state_brush_type_item
                )
            }
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(holder: GsViewHolder, position: Int) {
            val convertView = holder.convertView
            // Binding depends on the layout's root view class, so a root that is neither of these
            // two views gets no data bound.
            if (convertView is DeviceStateWaterItem) {
                convertView.setData(mList[position])

            } else if (convertView is DeviceStateBrushTypeItem) {
                convertView.setData(mList[position])
                // A new listener is set on each bind, replacing the one from the row's previous
                // position.
                convertView.setSettingListener(object : OnItemSettingClickListener {
                    override fun totalLifeClick(robotParamList: RobotParamList) {
                        Api.modifyRobotParam(mutableListOf(robotParamList))
                            .rxData()
                            .loadingDialog()
                            .bindonDestroy(life())
                            .commit {
                                // This redraws the row from the current mList entry; new values
                                // only appear when the next poll result is assigned to mList.
                                notifyItemChanged(holder.getmPosition())
                            }

                    }

                    override fun resetUsedLifeClick(id: String) {
                        // Unlike the other two calls, this one is tied to convertView's lifecycle
                        // instead of the presenter's.
                        Api.resetConsumables(id)
                            .rxData()
                            .loadingDialog()
                            .bindonDestroy(convertView)
                            .commit {
                                notifyItemChanged(holder.getmPosition())
                            }
                    }

                    override fun filterClick(robotParamList: RobotParamList) {
                        Api.modifyRobotParam(mutableListOf(robotParamList))
                            .rxData()
                            .loadingDialog()
                            .bindonDestroy(life())
                            .commit {
                                notifyItemChanged(holder.getmPosition())
                            }
                    }
                })
            }
        }


        override fun getItemViewType(position: Int): Int {
            // The row layout chosen in onCreateViewHolder comes from this value on the model.
            return mList[position].viewType
        }

    }
}
