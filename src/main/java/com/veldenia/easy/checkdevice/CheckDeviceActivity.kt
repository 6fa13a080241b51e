/*
 * Shows why the current task cannot run, using the data from TaskGlobal.getErrorData(). initView
 * sets the title and header text, wires the dismiss button, attaches a CheckDeviceAdapter and then
 * calls assembleData. That order matters because assembleData casts the RecyclerView's existing
 * adapter. assembleData builds one list from four sources, in this order: device limits, level 2/4
 * warnings, error codes, and a single admin entry for level 6/7 warnings. It then hands the list
 * to the adapter. matchPicResId picks each row's icon by putting the item key into a default
 * drawable's resource name.
 */
package com.veldenia.easy.checkdevice

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.ConsoleI18n
import com.veldenia.commonutillib.util.adapterRobotRes
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import com.veldenia.easy.global.TaskGlobal
import com.veldenia.gsdatalib.dialog.handler.DeviceCheck
import com.veldenia.gsservicesdkgenerate.CheckDevice
import java.util.Locale

class CheckDeviceActivity : BaseActivity<BasePresenter>(), BaseView{

    override fun getLayoutID(): Int {
        return R.layout.activity_check_device
    }

    override fun initView() {
        setTitle(getString(R.string.check_device_before_execute_task))
        val showName = TaskGlobal.getErrorData()?.workMode?.showName
        // Falls back to the navigation label when there is no error data, or when workMode or
        // showName is null or empty.
        val taskName = if (showName.isNullOrEmpty()) getString(R.string.navigation) else showName
        findViewById<TextView>(R.id.check_device_title).text = String.format(getString(R.string.the_task_unable_to_execute),taskName)
        findViewById<GsButton>(R.id.i_know).click {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_check_device).apply {
            // The adapter must be set before assembleData runs, because assembleData casts it to
            // CommonAdapter and a null adapter would make that cast throw.
            adapter = CheckDeviceAdapter(R.layout.item_check_device)
            assembleData()
        }
        // Any event posted on RxBus under the hash of "check_device" closes this screen.
        RxBus.toListener("check_device".hashCode(), Any::class.java).bindOnDestroy().commit {
            finish()
        }
    }

    private fun assembleData() {
        // deviceLimitDatas is the list that every later step appends to. It is empty when there is
        // no error data or no deviceLimits. A title falls back to the raw key when
        // DeviceCheck.mParamMap has no entry for it.
        val deviceLimitDatas = TaskGlobal.getErrorData()?.run {
            deviceLimits?.map {
                val title = DeviceCheck.mParamMap[it] ?: it
                val resId = matchPicResId(it)
                CheckDevice(title, resId,  it )
            }?.toMutableList()
        } ?: mutableListOf()
        val warningDatas = TaskGlobal.getErrorData()?.warningList?.filter { it.level == 2 || it.level == 4 }?.map {
            // Tapping the row calls the HealthMonitoring component's RealTimeWarnDetailActivity
            // action through CC, passing the warning's message, url and detailMessage.
            CheckDevice(it.message, R.drawable.icon_warning_item_50, it.code.toString(), click = {
                CC.obtainBuilder("HealthMonitoring")
                    .setContext(this)
                    .setActionName("RealTimeWarnDetailActivity")
                    .setParams(mutableListOf<Pair<String,String?>>("message" to it.message,"url" to it.url,"detailMessage" to it.detailMessage).toMap())
                    .build()
                    .call()
            })
        }.apply {
            // The result is null when there is no warningList, and an empty list is appended then.
            deviceLimitDatas.addAll(this?.toMutableList() ?: mutableListOf())
        }
        val errorCodeDatas = TaskGlobal.getErrorData()?.errorCode?.map {
            // The code is first mapped to a local name, so "2100102022" looks for an icon using
            // "pedal_not_in_position", with the warning icon as the default.
            CheckDevice(ConsoleI18n.get(it), matchPicResId(it.toLocalResName(), R.drawable.icon_warning_item_50),  it )
        }?.apply {
            deviceLimitDatas.addAll(this)
        }
        val adminWarningDatas = TaskGlobal.getErrorData()?.warningList?.filter { it.level == 6 || it.level == 7 }?.let {
            // All level 6/7 warnings collapse into one entry that opens AdminWarningListActivity.
            // If none match, nothing is added.
            if (it.isNotEmpty())
                CheckDevice(getString(R.string.res_connect_admin), R.drawable.icon_admin_warning, it.toString(),click = {
                    startActivity(Intent(this@CheckDeviceActivity,AdminWarningListActivity::class.java))
                })
            else null
        }?.apply {
            deviceLimitDatas.add(this)
        }
        findViewById<RecyclerView>(R.id.rv_check_device).run {
            (adapter as CommonAdapter<CheckDevice>).setItems(deviceLimitDatas)
        }
    }

    /**
     * Builds a candidate name by swapping the default's base name for the lowercased key. For
     * example, "icon_device_check_50" gives the base "device_check", and key "Lidar" gives
     * "icon_lidar_50". If no drawable has that name, it tries "icon_lidar". If that also fails,
     * the default id is returned.
     */
    private fun matchPicResId(key: String, defaultResId: Int = R.drawable.icon_device_check_50): Int {
        var adapterResId: Int = defaultResId.adapterRobotRes()
        val name = GsAPP.get().resources.getResourceEntryName(adapterResId).replaceFirst("icon_","").replace("""_(s|40|50|75)$""".toRegex(),"")
        val resources = GsAPP.get().resources
        // Any resource lookup that throws inside this block leaves adapterResId as the resolved
        // default.
        try {
            val entryName = resources.getResourceEntryName(adapterResId)
            val tempName = entryName.replaceFirst(name, key.lowercase(Locale.getDefault()))
            val typeName = resources.getResourceTypeName(adapterResId)
            val packageName = resources.getResourcePackageName(adapterResId)
            val hotPicId = resources.getIdentifier(tempName, typeName, packageName)
            //先按完整资源名匹配，未命中再去掉尺寸后缀匹配
            adapterResId = if (hotPicId != 0) {
                hotPicId
            } else {
                val tempName2 = resources.getResourceEntryName(adapterResId).replaceFirst(name, key.lowercase(Locale.getDefault())).replace("""_(s|40|50|75)$""".toRegex(), "")
                val packageName2 = resources.getResourcePackageName(adapterResId)
                val hotPicId2 = resources.getIdentifier(tempName2, typeName, packageName2)
                if (hotPicId2 != 0) {
                    hotPicId2
                } else {
                    adapterResId
                }
            }
        }catch (e: Exception) {
        }

        return adapterResId
    }

    /**
     * 将后台返回的errorCode映射为本地资源名，无映射时返回原值
     */
    private fun String.toLocalResName(): String {
        return errorCodeResMaps[this] ?: this
    }

    /**
     * Only these three codes get a named icon lookup. Any other code is used as its own key.
     */
    private val errorCodeResMaps = mapOf(
        "2100102022" to "pedal_not_in_position",  //踏板未到位
        "2020100013" to "cannot_reach_target",  //无法到达目标点
        "2100102014" to "manual_charger_connected"  //手动充电器已连接
    )
}
