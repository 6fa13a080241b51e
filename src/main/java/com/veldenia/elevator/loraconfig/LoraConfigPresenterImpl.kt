/*
 * Shows stored Lora devices merged with the ones currently reported online, and keeps the local
 * device address on screen. start() loads the stored list once into loraInfoList and only then
 * starts a polling loop. Each poll reads the local address, fetches the real-time devices and
 * rebuilds the adapter items from a merge with loraInfoList. renameLora and freshLoraList run the
 * same merge on demand. Every assignment to localLora is forwarded to the view on the UI thread.
 */
package com.veldenia.elevator.loraconfig

import android.view.View
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.CommonAdapters
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.exist
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.runOnUI
import com.veldenia.commonutillib.util.toJson
import com.veldenia.elevator.Lora
import com.veldenia.elevator.R
import com.veldenia.elevator.Service
import com.veldenia.elevator.loraconfig.dialog.EditLoraDialog
import com.veldenia.gsdatalib.http.Api
import io.reactivex.rxkotlin.Observables
import kotlin.properties.Delegates

class LoraConfigPresenterImpl : PresenterDelegate<LoraConfigContract.View>(), LoraConfigContract.Presenter {

    companion object {
        /**
         * 获取实时在线lora信息的间隔时长
         */
        const val INTERVAL = 3L
    }

    private val service = Service::class.toRetrofitService()

    /**
     * Stored entries from the last getLoraList reply; merges copy them and never change them in
     * place.
     */
    private val loraInfoList = mutableListOf<Lora>()


    /**
     * Assignments happen inside Rx callbacks, so the view update is posted to the UI thread. Each
     * assignment notifies, even if the address is unchanged.
     */
    private var localLora: Lora by Delegates.observable(Lora()) { _, _, newValue ->
        runOnUI {
            view.updateLocateLora(newValue)
        }
    }

    /*删除lora的确认弹窗*/
    private val deleteLoraDialog by lazy {
        TipsDialog.create(context)
                .title(getString(R.string.el_dialog_lora_title))
                .content(getString(R.string.el_dialog_lora_content))
    }

    /*lora列表适配器*/
    private val adapter = CommonAdapters.get<Lora>(R.layout.el_item_lora_info) { holder, bean ->
        holder.setText(R.id.tv_lora_name, bean.lora_name)
        holder.setText(R.id.tv_lora_ip, bean.lora_address)
        holder.setText(R.id.tv_lora_connect_status,
            getString(if (bean.connected) R.string.el_lora_connected else R.string.el_lora_no_signal))
        holder.setChecked(R.id.tv_lora_connect_status, bean.connected)
        holder.setOnClickListener(R.id.btn_lora_edit) {
            // The position is read when the button is tapped, not when the row was bound, so it
            // matches the row's current place.
            val index = holder.currentPosition
            // The dialog edits a copy, so the row's own bean is not altered before the server
            // accepts the rename.
            EditLoraDialog(context)
                .setInit(bean.copy())
                .setOnSureClickListener { loraBean ->
                    renameLora(index, loraBean)
                }
                .show()
        }
        holder.setOnClickListener(R.id.btn_lora_delete) {
            deleteLoraDialog.setSureClickListener {
                // 确认后不做处理
            }.show()
        }
    }

    override fun start() {
        service.getLoraList().rxData(life())
            .loadingDialog(view)
            .commit {
                loraInfoList.clear()
                loraInfoList.addAll(it)
                val json = loraInfoList.toJson()
                // The JSON round trip gives the adapter its own Lora objects, separate from those
                // in loraInfoList.
                val type = TypeFactory.creteType(List::class.java, Lora::class.java)
                adapter.setItems(gson.fromJson<List<Lora>>(json, type))
                // Polling starts only after the stored list is filled, so the first merge already
                // contains stored entries.
                getLoraRealTimeLoop()
            }
    }

    /**
     * 设置本机lora地址
     *
     * @param loraAddress lora地址
     */
    override fun setLocalLoraAddress(loraAddress: String) {
        Api.setLoraAddress(loraAddress).rxData()
            .flatMap {
                // Polls the setup state until a reply other than "waiting" arrives, and passes on
                // that reply only.
                Api.isLoraSetFinished()
                    .rxData()
                    .loop()
                    .first { it != "waiting" }
            }
            .loadingDialog()
            .commit {
                // Only "success" updates the local address; any other final reply shows the
                // failure toast.
                if (it == "success") {
                    localLora = Lora(lora_address = loraAddress)
                } else {
                    getString(R.string.el_str_native_lora_config_fail).errorToast()
                }
            }
    }


    override fun initAdapter(): CommonAdapter<Lora> = adapter


    /**
     * 更新指定lora的信息
     *
     * @param index
     * @param loraBean
     */
    override fun renameLora(index: Int, loraBean: Lora) {
        // Renames on the server, rereads the local address, then zip waits for both the stored
        // list and the real-time list before merging.
        service.renameLora(loraBean.lora_name, loraBean.lora_address).rxData(life())
            .flatMap {
                Api.getLoraAddress().rxData()
            }
            .doOnNext {
                localLora = Lora(lora_address = it)
            }
            .flatMap {
                Observables.zip(
                    service.getLoraList().rxData(life()),
                    service.getLoraRealTime().rxData(life())
                )
            }
            .map {
                // loraInfoList is replaced before the merge, so the merge starts from the renamed
                // entries.
                loraInfoList.clear()
                loraInfoList.addAll(it.first)
                handlerRealTimeLora(it.second)
            }
            .loadingDialog(view)
            .bindonDestroy(life())
            .commit {
                adapter.setItems(it)
                // The view is told INVISIBLE when the merged list is empty and VISIBLE otherwise.
                view.dispatchEvent(if (adapter.items.isEmpty()) View.INVISIBLE else View.VISIBLE)
            }
    }


    /**
     * 刷新界面显示的Lora列表
     *
     */
    override fun freshLoraList() {
        // Does one polling step with a loading dialog; it does not refetch the stored list.
        Api.getLoraAddress().rxData()
            .doOnNext {
                localLora = Lora(lora_address = it)
            }
            .flatMap {
                service.getLoraRealTime().rxData()
            }
            .map {
                handlerRealTimeLora(it)
            }
            .loadingDialog(view)
            .bindonDestroy(life())
            .commit {
                adapter.setItems(it)
                view.dispatchEvent(if (adapter.items.isEmpty()) View.INVISIBLE else View.VISIBLE)
            }
    }

    /**
     * 处理实时lora数据
     *
     * @param loraListRealTime
     */
    private fun handlerRealTimeLora(loraListRealTime: List<Lora>): List<Lora> {
        val json = loraInfoList.toJson()
        val type = TypeFactory.creteType(List::class.java, Lora::class.java)
        // This deep copy keeps loraInfoList's connected flags untouched, so each merge starts from
        // the stored values.
        val list = gson.fromJson<List<Lora>>(json, type)

        //新上线的lora
        val newOnLine = mutableListOf<Lora>()
        loraListRealTime.forEach {
            // Example: stored A and B, online B and C gives A with its stored flag, B marked
            // connected, then C appended as connected.
            it.connected = true
            val exist = list.exist { loraBean ->
                (it.lora_address == loraBean.lora_address).also { equal ->
                    if (equal) {
                        loraBean.connected = true
                    }
                }
            }
            if (!exist) {
                newOnLine.add(it)
            }
        }
        // Stored order is kept, and newly online devices follow in the order they were reported.
        return list + newOnLine
    }

    /**
     * 轮询获取实时在线Lora数据
     */
    private fun getLoraRealTimeLoop() {
        Api.getLoraAddress().rxData()
            .doOnNext {
                localLora = Lora(lora_address = it)
            }
            .flatMap {
                service.getLoraRealTime().rxData()
            }
            .map {
                handlerRealTimeLora(it)
            }
            .loop(period = INTERVAL)
            .distinctUntilChanged()
            .bindonDestroy(life())
            .commit {
                adapter.setItems(it)
                view.dispatchEvent(if (adapter.items.isEmpty()) View.INVISIBLE else View.VISIBLE)
            }
    }


}
