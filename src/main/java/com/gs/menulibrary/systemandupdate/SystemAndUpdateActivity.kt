/*
 * Settings screen for software updates, language, unit system and a CE switch, with links to the
 * data log, LoRa config, APN, password and time zone screens. initView wires every row's click
 * handler, builds the one SelectedPopupWindow that the language and unit rows share, and calls
 * presenter.start() last. setCurrentLanguage and showCESwitcher are the view callbacks through
 * which the presenter fills in current values. Because the popup is shared, each row reloads its
 * items, dismiss listener and selection before showing it.
 */
package com.gs.menulibrary.systemandupdate

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.ui.view.gone
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.LanguageUtils
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.isEnCover
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.setEnCover
import com.gs.menulibrary.R
import com.gs.menulibrary.apn.APNActivity
import com.gs.menulibrary.datalog.DataLogTabActivity
import com.gs.menulibrary.packagemanage.PackageManageActivity
import kotlinx.android.synthetic.main.menu_activity_system_and_uptate.*

@Presenter(SystemAndUpdatePresenter::class)
class SystemAndUpdateActivity: BaseActivity<SystemAndUpdateContract.SystemAndUpdatePresenter>(), SystemAndUpdateContract.SystemAndUpdateView {

    // Read once when the activity is built; if it is empty, the language row does nothing on
    // click.
    var languageList: List<LanguageUtils.LocaleBean> = LanguageUtils.getSingleInstance().localeList
    // Built in initPop; until then it is null and the safe calls below do nothing.
    var selectedPopupWindow: SelectedPopupWindow<String> ?= null
    lateinit var activity:Activity
    // Order matters: index 0 is metric and index 1 is English units, which setEnCover and
    // setCurrentLanguage both rely on.
    lateinit var unitList: List<String>

    override fun getLayoutID(): Int {
        return R.layout.menu_activity_system_and_uptate
    }

    override fun initView() {

        setTitle(getString(R.string.menu_system_settings_system_and_uptate))
        activity = this
        unitList = mutableListOf(getString(R.string.res_metric_unit),getString(R.string.res_en_unit))
        menu_system_and_update_software_update.click {
            // A true result opens PackageManageActivity; false shows the already-latest toast.
            presenter.hasNewVersion().commit{
                if (it) startActivity(Intent(this@SystemAndUpdateActivity,PackageManageActivity::class.java))
                else infoToast(getString(R.string.menu_str_already_the_latest_version))

            }
        }

        //Initialize the popup window here
        initPop()
        
        //Language switching is hidden when Gmind is used
        if (GsCommSDK.useGmind) {
            menu_system_and_update_current_language.gone()
        }


        //Language selection
        menu_system_and_update_current_language.click {
            if (languageList.isEmpty()){
                return@click
            }
            // Toggles the shared popup: if it is open it closes, otherwise it loads the country
            // names, preselects the label text, turns the arrow and shows the list.
            selectedPopupWindow?.apply {
                pop?.apply {
                    if (isShowing) {
                        dismiss()
                    } else {
                        selectedPopupWindow?.apply {
                            items = languageList.map { it.country }
                        }
                        selectedPopupWindow?.onDismissListener = {
                            iv_system_and_update_current_language_down.rotation = 0f
                        }
                        selectedPopupWindow?.apply {
                            setSelected(tv_system_and_update_current_language.text.toString())
                        }
                        iv_system_and_update_current_language_down.rotation = 180f
                        // The x offset right-aligns the 300pt popup with the row: for a 1000 px
                        // row where 300pt is 400 px, the offset is 600.
                        showAsDropDown(menu_system_and_update_current_language,menu_system_and_update_current_language.width-pt2pxInt(300),0,80)
                    }

                }
            }

            //Language switching listening of each item in the list of language selections
            selectedPopupWindow?.setOnItemClickListener { t, popupWindow ->
                tv_system_and_update_current_language.text = t
                iv_system_and_update_current_language_down.rotation = 0f
                // Matched by country text; if nothing matches, the locale is left unchanged but
                // setLocal and the restart still run.
                var local = languageList.find { it.country == t }
                if (local != null) {
                    LanguageUtils.getSingleInstance().setConfiguration(activity,local.locale)
                }
                // Shows a loading dialog, is bound to destroy, and restarts the app when done so
                // the new locale applies to every screen.
                presenter.setLocal().loadingDialog().bindOnDestroy().commit{
                    AppManager.restartAPP()
                }

            }

        }


        //Unit system selection
        menu_system_and_update_unit_layer.click {
            if (unitList.isEmpty()){
                return@click
            }
            selectedPopupWindow?.apply {
                pop?.apply {
                    if (isShowing) {
                        dismiss()
                    } else {
                        selectedPopupWindow?.apply {
                            items = unitList
                        }
                        selectedPopupWindow?.onDismissListener = {
                            iv_system_and_update_current_unit_down.rotation = 0f
                        }
                        selectedPopupWindow?.apply {
                            setSelected(tv_system_and_update_current_unit.text.toString())
                        }
                        iv_system_and_update_current_unit_down.rotation = 180f
                        showAsDropDown(menu_system_and_update_unit_layer,menu_system_and_update_unit_layer.width-pt2pxInt(300),0,80)

                        //Event listener for each item in the unit popup
                        selectedPopupWindow?.setOnItemClickListener { t, popupWindow ->
                            tv_system_and_update_current_unit.text = t
                            // The index of the label gives the unit: picking the second entry
                            // passes 1 to setUnit and then setEnCover(true); the first passes 0
                            // and false.
                            presenter.setUnit(unitList.indexOf(t)).commit {
                                popupWindow.dismiss()
                                //Switch meter and imperial length units
                                setEnCover(unitList.indexOf(t) == 1)
                            }
                        }
                    }

                }
            }

        }

        menu_system_settings_system_data_log.click {
            startActivity(Intent(this@SystemAndUpdateActivity,DataLogTabActivity::class.java))
        }

        menu_system_settings_system_lora_config.click {
            // Starts the LoraConfigActivity action of the Elevator component through CC instead of
            // a direct Intent.
            var realManage = CC.obtainBuilder("Elevator").setContext(this@SystemAndUpdateActivity).setActionName("LoraConfigActivity").build()
            realManage.call()
        }

        menu_system_settings_system_apn.click {
            startActivity(Intent(this@SystemAndUpdateActivity,APNActivity::class.java))
        }
        menu_system_settings_change_passworld.click {
            var cc=CC.obtainBuilder("MenuComponentCC").setContext(this@SystemAndUpdateActivity).setActionName("showChangePassword").build()
            cc.call()
        }

        menu_change_timezone.click{
            var cc=CC.obtainBuilder("MenuComponentCC").setContext(this@SystemAndUpdateActivity).setActionName("TimeZoneSetting").build()
            cc.call()
        }

        // Runs after unitList and the popup exist, since the callbacks it may trigger read them.
        presenter.start()
    }

    override fun setCurrentLanguage(language: String) {
        tv_system_and_update_current_language.text = language
        // The unit label comes from the stored flag, not the presenter: isEnCover() true shows
        // index 1, false shows index 0.
        tv_system_and_update_current_unit.text = unitList[if (isEnCover()) 1 else 0]
    }

    override fun showCESwitcher(state: Boolean) {
        ce_switcher_container.visibility = View.VISIBLE
        // The state is set before the listener is attached, so setting it here does not call
        // updateSwitcher; each call replaces the previous listener.
        menu_ce_switcher.isChecked = state
        menu_ce_switcher.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                presenter.updateSwitcher(isChecked)
            }

        })

    }
    private fun initPop() {
        // The 300pt width matches the offset used in showAsDropDown; getName shows items as they
        // are, and itemSame's plain equality lets setSelected mark the entry equal to the current
        // label.
        object : SelectedPopupWindow<String>(this, pt2pxInt(300), ViewGroup.LayoutParams.WRAP_CONTENT) {
            override fun getName(item: String): String = item
            override fun itemSame(selected: String?, item: String): Boolean = selected == item
        }.also {
            selectedPopupWindow = it
        }

    }


}
