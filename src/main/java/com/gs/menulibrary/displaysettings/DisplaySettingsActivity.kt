/*
 * Builds the display settings screen, which has a lock-screen timeout picker in a popup list, a
 * switch that shows or hides the rocker view, and a signal switch whose changes go to the
 * presenter. Timeout labels map to seconds, with -1 for never, and the chosen value is stored
 * under "lockTime" in GsMMKV. Choosing an item saves the value, calls the "LockScreen" component's
 * "StartLockScreenService" action through CC, redraws the list and closes the popup. The presenter
 * pushes the signal state back through updateSignalSwitchStatus.
 */
package com.gs.menulibrary.displaysettings

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.ui.view.RockerView
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.gs.menulibrary.R

@Presenter(DisplaySettingsPresenter::class)
class DisplaySettingsActivity : BaseActivity<DisplaySettingsContract.DisplaySettingsPresenter>(),
    DisplaySettingsContract.DisplaySettingsView {

    /**
     * Assigned only in setPopView; the row click listener that shows it fires only after initView
     * has finished.
     */
    private lateinit var pop: PopupWindow
    /**
     * Maps each label to its timeout in seconds; mapOf keeps insertion order, so the popup lists
     * labels in the order written here.
     */
    private lateinit var settingMap: Map<String, Long>

    override fun getLayoutID(): Int {
        return R.layout.menu_activity_system_settings_display_setting
    }

    override fun initView() {
        setTitle(getString(R.string.menu_system_settings_display))
        presenter.start()
        settingMap = mapOf(
            getString(R.string.menu_lock_setting_never) to -1L,
            getString(R.string.menu_lock_setting_15sec) to 15L,
            getString(R.string.menu_lock_setting_30sec) to 30L,
            getString(R.string.menu_lock_setting_1min) to 60L,
            getString(R.string.menu_lock_setting_2min) to 120L,
            getString(R.string.menu_lock_setting_5min) to 300L
        )

        // Falls back to AioHelper.lockTime when nothing has been stored yet.
        val time = GsMMKV.mmkv.getLong("lockTime", AioHelper.lockTime)

        // Looks up the label from the stored value, e.g. 60 shows the one-minute label; a value
        // matching no entry, such as 45, gives null and the text stays empty.
        findViewById<TextView>(R.id.tv_display_settings_lock_screen_time).text =
            settingMap.filter { it.value == time }.keys.firstOrNull()

        // Rocker visibility changes only on screen and is not stored.
        findViewById<SwitchButton>(R.id.menu_ar_tr_rocker_status)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    findViewById<RockerView>(R.id.menu_ar_tr_rocker_view).visibility =
                        View.VISIBLE
                } else {
                    findViewById<RockerView>(R.id.menu_ar_tr_rocker_view).visibility =
                        View.GONE
                }
            }
        findViewById<RelativeLayout>(R.id.rl_system_setting_lock_screen_time).click {
            // The arrow turns 180 degrees while the popup is open and is reset by the dismiss
            // listener.
            findViewById<AppCompatImageView>(R.id.iv_system_setting_lock_screen_time).apply {
                rotation = 180f
            }
            // Offsets of -80 and 20 pixels place the popup relative to the timeout text.
            pop.showAsDropDown(
                findViewById<TextView>(R.id.tv_display_settings_lock_screen_time),
                -80,
                20,
                Gravity.TOP
            )
        }
        // User toggles are forwarded to the presenter.
        findViewById<SwitchButton>(R.id.menu_ar_tr_signal_status).setOnCheckedChangeListener { _, isChecked ->
            presenter.updateSignalSwitchStatus(isChecked)
        }

        setPopView()
        presenter.start()
    }

    private fun setPopView() {
        val popContentView = LayoutInflater.from(this).inflate(
            R.layout.menu_about_robot_lock_setting_pop,
            LinearLayout(this),
            true
        )
        // 设置popu window
        pop = PopupWindow(
            popContentView,
            320f.pt2pxInt(),
            500f.pt2pxInt(),
            true
        )
        pop.isFocusable = true
        // Together with the transparent background set next, this lets a touch outside the popup
        // close it.
        pop.isOutsideTouchable = true
        pop.setBackgroundDrawable(ColorDrawable(0))
        // Runs after every close, whether it comes from a pick or an outside touch.
        pop.setOnDismissListener {
            findViewById<AppCompatImageView>(R.id.iv_system_setting_lock_screen_time).apply {
                rotation = 0f
            }

            fullScreenImmersive()
        }

        popContentView.findViewById<RecyclerView>(R.id.menu_ar_lock_setting_pop)
            .apply {
                adapter =
                    object :
                        CommonAdapter<Pair<String, Long>>(R.layout.menu_item_about_robot_lock_setting_pop) {
                        override fun convert(holder: GsViewHolder, bean: Pair<String, Long>) {
                            val view =
                                holder.convertView.findViewById<TextView>(R.id.menu_ar_lock_setting_pop_text)
                            view.text = bean.first
                            // Marks the row whose label equals the label currently shown on the
                            // screen.
                            view.isSelected = bean.first ==
                                    this@DisplaySettingsActivity.findViewById<TextView>(R.id.tv_display_settings_lock_screen_time).text
                        }

                        override fun onItemClick(itemView: View, bean: Pair<String, Long>, position: Int) {
                            // The text is updated before notifyDataSetChanged, so rebinding marks
                            // the newly picked row as selected.
                            this@DisplaySettingsActivity.findViewById<TextView>(R.id.tv_display_settings_lock_screen_time).text = bean.first
                            GsMMKV.mmkv.putLong("lockTime", bean.second)
                            CC.obtainBuilder("LockScreen")
                                .setActionName("StartLockScreenService")
                                .build().call()
                            notifyDataSetChanged()
                            pop.dismiss()
                        }
                    }.apply {
                        // Items come from settingMap, so it must be built before setPopView runs.
                        setItems(settingMap.map { it.toPair() })
                    }
            }
    }

    override fun updateSignalSwitchStatus(on: Boolean) {
        // Sets the state without firing the change listener, so a state pushed by the presenter is
        // not sent back to it.
        findViewById<SwitchButton>(R.id.menu_ar_tr_signal_status).setCheckedImmediatelyNoEvent(on)
    }
}
