/*
 * Presenter for a Wi-Fi management screen. It fills a shared adapter of WifiItemState rows from
 * polled API calls, switches Wi-Fi on and off, connects to networks, and patches signal levels
 * from a websocket stream. start() begins availability polling and the websocket listener, while
 * getWifiList polls the network list at an interval read once from robot parameters. The list and
 * availability subscriptions are kept as disposables, so a repeated call cancels the previous
 * stream instead of stacking a second one.
 */
package com.veldenia.networkmanager.wifi.manger

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.CommonAdapters
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.toLongOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ConnectWifi
import com.veldenia.networkmanager.R
import com.veldenia.networkmanager.WifiItemState
import com.veldenia.networkmanager.convertSort
import com.veldenia.networkmanager.dialog.InfoDialog
import com.veldenia.networkmanager.wifi.passwordinput.PasswordInputActivity

import io.reactivex.disposables.Disposable

class WifiMangerPresenterImpl :
    PresenterDelegate<WifiMangerContract.View>(),
    WifiMangerContract.Presenter {
    /**
     * A value of -1 means the interval has not been fetched yet. The first getWifiList call
     * replaces it, and later calls reuse it.
     */
    private var interval = -1L
    /**
     * Rows bind from WifiItemState. A tap on a connected row is ignored. A non-history encrypted
     * network goes to password entry, and any other network connects directly with two empty
     * strings.
     */
    private val adapter = CommonAdapters.get<WifiItemState>(R.layout.nm_item_wifi) { holder, bean ->
        holder.setVisible(R.id.img_wifi_connected, bean.connected.visible())
        holder.setText(R.id.tv_wifi_name, bean.ssid)
        holder.setVisible(R.id.img_wifi_encrypt, bean.encrypted.visible())
        holder.getView<ImageView>(R.id.img_wifi_rssi).setImageLevel(bean.signalStrengthLevel)
        holder.itemView.click {
            if (bean.connected) { //已经连接的不需要再点击
                return@click
            }
            if (!bean.history && bean.encrypted) {
                // The item is posted as a sticky event before the activity starts, so the password
                // screen can still receive it after it opens.
                RxBus.postStick("selected_wifi", bean)
                PasswordInputActivity.startActivity(context)
            } else {
                connectWifi(ConnectWifi(bean.ssid, bean.bssid, "", ""))
            }
        }
    }

    private var disposeWifiList: Disposable? = null
    private var disposeAvailable : Disposable?=null

    /**
     * 停止获取数据
     */
    override fun stopGetWifiList() {
        disposeWifiList?.dispose()
        adapter.clear()
    }

    /**
     * 获取手机wifi列表
     */
    override fun getWifiList() {
        disposeWifiList?.dispose()
        // On the first call the robot parameter list is searched for the interval namespace, and
        // the value is parsed to a Long. A missing or unparseable value gives 10; for example,
        // "30" gives a period of 30.
        val observable = if (interval > 0) {
            Api.getWifiList().loop(period = interval)
        } else {
            Api.robotParamList().rxData(life())
                .map {
                    it.firstOrNull { it.namespace == "/device/network/wifi_search_ap_list_interval" }
                        .let { interval = it?.value.toLongOrDefault(10) }
                }
                .flatMap { Api.getWifiList().loop(period = interval) }
        }
        // Each poll result is sorted by convertSort and replaces all adapter items.
        observable.rxData()
            .map { it.convertSort() }
            .bindonDestroy(view)
            .commit { adapter.items = it }
            .let { disposeWifiList = it }
    }

    /**
     * 获取wifi开关状态
     */
    override fun getWifiStatus() {
        Api.getWifiStatus().rxData()
            .loadingDialog(view)
            .bindonDestroy(view)
            .commit { view.setOpened(it) }
    }

    override fun getWifiAvailable() {
        disposeAvailable?.dispose()
        // Polls availability every 10. setEnabled receives every value, but only true values go on
        // to fetch the on/off status.
        Api.getWifiAvailable().rxData()
            .loop(period = 10)
            .doOnNextMainThread{ view.setEnabled(it) }
            .filter{ it }
            .flatMap {
                Api.getWifiStatus().rxData()
            }
            .bindonDestroy(view)
            .commit {
                view.setOpened(it)
            }.let {
                disposeAvailable = it
            }
    }

    /**
     * 设置wifi开关状态
     */
    override fun setWifiStatus(available: Boolean) {
        // On success the switch shows the requested state; on error it reverts to the opposite.
        Api.setWifiStatus(available).rxData()
            .loadingDialog(view)
            .bindonDestroy(view)
            .commitWithError({
                view.setOpened(available)
            }, {
                view.setOpened(!available)
            })
    }

    /**
     * 设置wifi链接
     */
    override fun connectWifi(connectWifi: ConnectWifi) {
        Api.connectWifi(connectWifi).rxData()
            .map { it.get("code").asInt }
            .loadingDialog(view)
            .bindonDestroy(view)
            .commit {
                // Only result code 0 shows the dialog and clears the history flag. Other codes
                // have no effect here.
                if (it == 0) {
                    InfoDialog(context).setCode(it).show()
                    setHistoryFalse(connectWifi)
                }
            }
    }

    private fun setHistoryFalse(wi: ConnectWifi) {
        Debug.i(adapter.items.toString(), "before")
        // Only the first row with a matching bssid is updated; if no row matches, nothing changes.
        adapter.items.firstOrNull { it.bssid == wi.bssid }
            ?.let {
                it.history = false
                adapter.notifyDataSetChanged()
            }
    }

    override fun start() {
        //获取wifi状态并监听当前连接的wifi信号强度
        getWifiAvailable()
        startStatusListener()
    }

    /**
     * 初始化获取当前的adapter
     */
    override fun initAdapter(): RecyclerView.Adapter<*> = adapter

    /**
     * websocket 订阅当前连接的wifi信号强度
     */
    private fun startStatusListener() {
        // Events are skipped while the list is empty or the connected bssid is blank.
        // distinctUntilChanged drops repeated (bssid, level) pairs, and an unparseable level
        // becomes 0.
        RxWebSocket.deviceStatus
            .filter { adapter.items.isNotEmpty() && it["wifiConnecttedBssid"].isNullOrEmpty().not()}
            .map { (it["wifiConnecttedBssid"] ?: "") to it["wifiIntensityLevel"] }
            .distinctUntilChanged()
            .bindOnDestroy()
            .commit {
                adapter.items.firstOrNull { wifi -> wifi.bssid == it.first }
                    ?.also { wifi ->
                        wifi.signalStrengthLevel = it.second.toIntOrDefault(0)
                    }
                // The adapter is notified even when no row matched the bssid.
                adapter.notifyDataSetChanged()
            }
    }
}
