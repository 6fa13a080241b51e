/*
 * Loads every scene mode with its night/day time periods, shows either the scene list or the
 * current mode's time periods in one two-type adapter, and sends period and switch edits to the
 * server. getSceneTimeConfig fills sceneModeConfig and timePeriodMap, and changeTab(2) then picks
 * the current mode's wrapper into timeConfig, so these calls must run in that order before
 * editing. A period edit goes from the adapter's dialogs through isTimeConflict and adjustTime
 * into updateConfig, which changes local state only after the server accepts it. conflictIndex is
 * shared state: adjustTime fills it, flash reads it, and tab changes clear it.
 */
package com.veldenia.ecobotconfig.scenetiming

import android.view.View
import android.view.animation.AlphaAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.view.load
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.toJson
import com.veldenia.ecobotconfig.ConfigBean
import com.veldenia.ecobotconfig.NightDayConfigWrapper
import com.veldenia.ecobotconfig.ParamEditCollections
import com.veldenia.ecobotconfig.TimePeriodWrapper
import com.veldenia.ecobotconfig.adjustTime
import com.veldenia.ecobotconfig.convertNightDayConfig
import com.veldenia.ecobotconfig.convertNightDayConfigWrapper
import com.veldenia.ecobotconfig.format
import com.veldenia.ecobotconfig.imageUrl
import com.veldenia.ecobotconfig.isValid
import com.veldenia.ecobotconfig.dialog.TimeSettingDialog
import com.veldenia.ecobotconfig.paraminfo.ParamInfoActivity
import com.veldenia.ecobotconfiguration.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.SceneMode
import com.veldenia.gsservicesdkgenerate.SceneModeConfig
import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith

class EcobotConfigPresenterImpl : PresenterDelegate<EcobotConfigContract.View>(),
    EcobotConfigContract.Presenter {
    /**
     * The data argument is ignored; the same fixed key is posted every time.
     */
    override fun deployEvent(data: Any) {
        DeployModePostman.post("advance_settings")
    }

    override fun getSceneTimeConfig() {
        // A failed scene-params request becomes an empty list, so modes still load with their
        // plain names, but a failed sceneModeConfig request fails the whole chain.
        val observable = (Api.sceneModeConfig().rxData().zipWith(Api.getSceneParams().rxData()
            .onErrorReturnItem(listOf()))).flatMapIterable { pair ->
            sceneModeConfig = pair.first
            if (pair.second.isNotEmpty())
                // For each param, every mode whose name equals the param id gets its display text;
                // modes with no match keep their displayName.
                pair.second.forEach { sceneParams ->
                    sceneModeConfig.mode_list.forEach {
                        if (it.name == sceneParams.id)
                            it.displayName = sceneParams.display
                    }
                }
            // Emitting modes one by one leads to one night/day request per mode.
            sceneModeConfig.mode_list
        }
            .flatMap { scene ->
                Api.getNightDayConfig(scene.name).rxData().map {
                    it.convertNightDayConfigWrapper()
                }
            }.toMap { it.mode_name }.toObservable()
        commit(observable.loadingDialog(view)) {
            view.setTipView(sceneModeConfig.mode_list.isNotEmpty(), false)
            timePeriodMap = it
            rvAdapter.setNewData(sceneModeConfig.mode_list.map { ConfigBean(ConfigBean.TYPE_SCENE, it) })
            rvAdapter.setEmptyView(R.layout.ec_empty)
        }
    }

    /**
     * Type 1 shows scenes, type 2 shows the current mode's periods; any other value only clears
     * the conflict marks.
     */
    override fun changeTab(type: Int) {
        conflictIndex.clear()
        when (type) {
            1 -> {
                view.setTipView(sceneModeConfig.mode_list.isNotEmpty(), false)
                rvAdapter.setNewData(sceneModeConfig.mode_list.map { ConfigBean(ConfigBean.TYPE_SCENE, it) })
            }
            2 -> {
                // If the current mode has no wrapper in the map, nothing is shown and timeConfig
                // keeps its earlier value.
                timePeriodMap[sceneModeConfig.current_mode]?.let { modeWrapper ->
                    timeConfig = modeWrapper
                    // The title uses the mode's display name, then falls back to the wrapper's
                    // mode_name.
                    view.setTimeConfig(
                        modeWrapper.enable,
                        sceneModeConfig.mode_list.firstOrNull { it.name == sceneModeConfig.current_mode }?.displayName
                            ?: modeWrapper.mode_name
                    )
                    view.setTipView(false, modeWrapper.timeList.isNotEmpty())
                    rvAdapter.setNewData(modeWrapper.timeList.map { ConfigBean(ConfigBean.TYPE_TIME, it) })
                }
            }
        }
    }

    /**
     * Both lateinit fields throw if read before getSceneTimeConfig finishes and changeTab(2) runs.
     */
    lateinit var sceneModeConfig: SceneModeConfig
    lateinit var timeConfig: NightDayConfigWrapper

    private lateinit var timePeriodMap: Map<String, NightDayConfigWrapper>
    /**
     * One adapter instance is reused; setNewData swaps its rows.
     */
    private var rvAdapter = RvAdapter(emptyList())
    override fun getAdapter(): BaseMultiItemQuickAdapter<ConfigBean, BaseViewHolder> {
        return rvAdapter
    }

    inner class RvAdapter(list: List<ConfigBean>) :
        BaseMultiItemQuickAdapter<ConfigBean, BaseViewHolder>(list) {
        /**
         * Fades from 1 to 0.2 over 500 ms, reversing with repeatCount 3, so four passes take 2000
         * ms and end back at full opacity.
         */
        private val tipAnimation: AlphaAnimation
        /**
         * Stays -1 until a set-time button is clicked; adjustTime uses it in removeAt, so it must
         * hold a valid row index by then.
         */
        var indexSelected = -1

        init {
            tipAnimation = AlphaAnimation(1f, 0.2f).apply {
                duration = 500L
                repeatMode = AlphaAnimation.REVERSE
                repeatCount = 3
            }
            addItemType(ConfigBean.TYPE_SCENE, R.layout.ec_item_scene)
            addItemType(ConfigBean.TYPE_TIME, R.layout.ec_item_time)
        }

        /**
         * item.data is cast by the row type, so a bean's type and data must match.
         */
        override fun convert(helper: BaseViewHolder, item: ConfigBean) {
            when (item.itemType) {
                ConfigBean.TYPE_SCENE -> {
                    bindSceneView(helper, item.data as SceneMode)
                }
                ConfigBean.TYPE_TIME -> {
                    bindTimeView(helper, item.data as TimePeriodWrapper)
                }
            }
        }

        private fun bindSceneView(holder: BaseViewHolder, item: SceneMode) {
            val selected = item.name == sceneModeConfig.current_mode
            // isSelected is set before imageLoad runs, because imageLoad chooses its URL and
            // default drawable from it.
            holder.itemView.isSelected = selected
            holder.getView<View>(R.id.param_name).isSelected = selected
            holder.setText(R.id.param_name, if (item.displayName.isNullOrEmpty()) item.name else item.displayName)
            imageLoad(holder.getView(R.id.img_param_scene), item, holder)
            holder.setOnClickListener(R.id.btn_view_param) {
                ParamEditCollections.clear()
                // Shared param edits are cleared before the param screen opens for this scene,
                // with "default" as the period.
                ParamInfoActivity.startActivity(context, item.name, "default", 1, "")
            }
        }

        private fun bindTimeView(holder: BaseViewHolder, item: TimePeriodWrapper) {
            holder.setText(R.id.tv_time_title, item.name)
            holder.setText(R.id.tv_day_time, item.format())
            holder.getView<AppCompatImageView>(R.id.img_time_type)
                .setImageResource(drawableRes(item.name))
            holder.setOnClickListener(R.id.btn_set_time) {
                // The clicked row's position is stored so the adjust and conflict checks skip that
                // row and replace it.
                indexSelected = holder.adapterPosition
                showTimeSettingDialog(item)
            }
            holder.setOnClickListener(R.id.btn_cat_params) {
                ParamEditCollections.clear()
                ParamInfoActivity.startActivity(
                    mContext,
                    sceneModeConfig.current_mode,
                    item.name,
                    1,
                    ""
                )
            }
            // Runs on every bind, so any rebound row listed in conflictIndex animates again.
            flash(holder.adapterPosition, holder)
        }

        //场景时间设置界面中的时段对应的图标
        fun drawableRes(type: String): Int = when (type) {
            "day" -> R.drawable.svg_day
            "night" -> R.drawable.svg_night
            else -> R.drawable.svg_other
        }


        // adjust the other periods around the edited one and put it at the selected index
        private fun adjustTime(
            timeSet: List<TimePeriodWrapper>,
            bean: TimePeriodWrapper
        ): MutableList<TimePeriodWrapper> {
            // Reset so only rows shifted by this edit flash.
            conflictIndex.clear()
            // Each other valid period goes through bean.adjustTime, while the edited row and
            // invalid rows pass through unchanged; with three rows and indexSelected 1, rows 0 and
            // 2 are adjusted and row 1 becomes bean.
            return timeSet
                .mapIndexed { index, timeBean ->
                    if (index == indexSelected || !timeBean.isValid) timeBean
                    else
                        bean.adjustTime(timeBean).also {
                            recordConflictIndex(it, timeBean, index)
                        }
                }
                .toMutableList().apply {
                    // Removing and re-adding at the same index swaps the old period for the edited
                    // bean.
                    removeAt(indexSelected)
                    add(indexSelected, bean)
                }
        }

        private fun isTimeConflict(
            timeSet: List<TimePeriodWrapper>,
            bean: TimePeriodWrapper
        ): Boolean =
            timeSet.mapIndexed { index, timeBean ->
                if (index == indexSelected || !timeBean.isValid) false
                else {
                    // A conflict exists when adjusting around the new bean would move any other
                    // valid period's start or end, the same test recordConflictIndex uses.
                    bean.adjustTime(timeBean).run {
                        !(timeStart == timeBean.timeStart && timeEnd == timeBean.timeEnd)
                    }
                }
            }.any { it == true }

        //record the conflict changed index
        private fun recordConflictIndex(new: TimePeriodWrapper, old: TimePeriodWrapper, index: Int) {
            // Only rows whose start or end changed are recorded.
            if (old.timeStart != new.timeStart || old.timeEnd != new.timeEnd) {
                conflictIndex.add(index)
            }
        }

        //flash the items whose time was changed by a conflict
        private fun flash(index: Int, holder: BaseViewHolder) {
            // Clearing stops an animation left on a recycled view from an earlier bind.
            if (conflictIndex.contains(index))
                holder.itemView.startAnimation(tipAnimation)
            else
                holder.itemView.clearAnimation()
        }

        private fun showTimeConflictDialog(
            timeSet: List<TimePeriodWrapper>,
            bean: TimePeriodWrapper
        ) {
            // Only the confirm button applies the adjustment; dismissing leaves the list
            // unchanged.
            TipsDialog.create(mContext).content(R.string.ec_time_tip).setSureClickListener {
                val newList = adjustTime(timeSet, bean)
                updateConfig(newList)
            }.show()
        }

        fun showTimeSettingDialog(bean: TimePeriodWrapper) {
            val mTimeSettingDialog = TimeSettingDialog(mContext)

            // The dialog is seeded with the period as JSON and returns the edited period to the
            // listener.
            mTimeSettingDialog.initTime(bean.toJson()).setOnSureClickListener {

                // Conflicts need confirmation; otherwise adjustTime shifts nothing and only
                // replaces the edited row.
                if (isTimeConflict(timeConfig.timeList, it))
                    showTimeConflictDialog(timeConfig.timeList, it)
                else {
                    val newList = adjustTime(timeConfig.timeList, it)
                    updateConfig(newList)
                }
            }.show()
        }
    }

    fun updateConfig(items: List<TimePeriodWrapper>) {
        // The edited list is sent on a copy, so timeConfig changes only in the success callback.
        val wrapper = timeConfig.copy()
            .apply {
                timeList.clear()
                timeList.addAll(items)
            }
        commit(updateWrapNightDayConfig(wrapper)) {
            // timeConfig is the same object held in timePeriodMap, so this edit stays visible
            // after switching tabs.
            timeConfig.timeList.apply {
                clear()
                addAll(items)
            }
            rvAdapter.setNewData(timeConfig.timeList.map { ConfigBean(ConfigBean.TYPE_TIME, it) })
        }
    }

    /**
     * Holds adapter positions of time rows moved by the last conflicting edit.
     */
    val conflictIndex = mutableSetOf<Int>()

    fun imageLoad(imageView: AppCompatImageView, bean: SceneMode, holder: BaseViewHolder) {
        // The URL depends on the selection state, and the callback sets the matching local default
        // drawable.
        load(imageView, bean.imageUrl(holder.itemView.isSelected)) {
            imageView.setImageResource(
                if (holder.itemView.isSelected)
                    R.drawable.svg_system_default_selected
                else R.drawable.svg_system_default
            )
        }
    }

    /**
     * Shows a loading dialog and is disposed when the view's lifecycle is destroyed.
     */
    private fun updateWrapNightDayConfig(wrapNightDayConfig: NightDayConfigWrapper): Observable<*> =
        Api.updateNightDayConfig(wrapNightDayConfig.convertNightDayConfig()).rxData()
            .loadingDialog(view)
            .bindonDestroy(life())

    // 开关夜间模式
    override fun enableTimeConfig(enabled: Boolean) {
        // The flag is set before sending because the request is built from timeConfig itself.
        timeConfig.enable = enabled
        commit(updateWrapNightDayConfig(timeConfig)) {
        }
    }

    /**
     * Nothing loads here; data arrives only through getSceneTimeConfig.
     */
    override fun start() {
    }
}
