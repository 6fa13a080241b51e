/*
 * Builds the system settings menu screen from menu_activity_system_settings. initView sets the
 * title and row visibility, then gives each row a click action. Most rows send a CC request to the
 * "MenuComponentCC" component by action name, the user manual row targets "OperationalVideo", and
 * the lower computer row opens a verification dialog. The @Presenter annotation names
 * SystemSettingsPresenter as this screen's presenter, and initView calls its start only after all
 * rows are wired.
 */
package com.gs.menulibrary.systemsettings

import android.view.View
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.gs.menulibrary.R
import com.gs.menulibrary.view.LowerComputerSettingVerifyDialog

@Presenter(SystemSettingsPresenter::class)
class SystemSettingsActivity : BaseActivity<SystemSettingsContract.SystemSettingsPresenter>(), SystemSettingsContract.SystemSettingsView {
    override fun getLayoutID() = R.layout.menu_activity_system_settings

    override fun initView() {
        setTitle(getString(R.string.menu_system_settings))

        // The network manager row is set to GONE, so it takes no space in the layout.
        findViewById<SVGTextView>(R.id.menu_system_settings_network_manager).visibility = View.GONE
        // The lower computer setting row is only shown to advanced users
        findViewById<SVGTextView>(R.id.menu_system_settings_lower_computer_setting).parent.let {
            // Visibility is set on the row's parent, so the whole container is hidden, not just
            // the text view; the cast fails if that parent is not a View.
            it as View
            it.visibility = visibleGone(GsCommSDK.advancedUser)
        }

        findViewById<SVGTextView>(R.id.menu_system_settings_about_robot).click {
            // Each request carries this activity as its context. The component and action names
            // must match the registered names exactly, and the result of call() is not used.
            CC.obtainBuilder("MenuComponentCC")
                .setContext(this)
                .setActionName("showAboutRobot")
                .build().call()
        }
        findViewById<SVGTextView>(R.id.menu_system_settings_system_and_uptate).click {
            CC.obtainBuilder("MenuComponentCC")
                .setContext(this)
                .setActionName("showSystemAndUpdate")
                .build().call()
        }
        findViewById<SVGTextView>(R.id.menu_system_settings_system_storage_space).click {
            // This action name does not use the "show" prefix the other rows use, but it must
            // still match the component's registered name.
            CC.obtainBuilder("MenuComponentCC")
                .setContext(this)
                .setActionName("StorageRatio")
                .build().call()
        }
        findViewById<SVGTextView>(R.id.menu_system_settings_volume).click {
            CC.obtainBuilder("MenuComponentCC")
                .setContext(this)
                .setActionName("showVolumeSettings")
                .build().call()
        }
        findViewById<SVGTextView>(R.id.menu_system_settings_network_manager).click {
            // Shows a toast with this fixed text and opens no screen.
            errorToast("menu_system_settings_network_manager click  ")
        }
        findViewById<SVGTextView>(R.id.menu_system_settings_display).click {
            CC.obtainBuilder("MenuComponentCC")
                .setContext(this)
                .setActionName("showDisplaySettings")
                .build().call()
        }
        findViewById<SVGTextView>(R.id.menu_system_settings_gesture).click {
            CC.obtainBuilder("MenuComponentCC")
                .setContext(this)
                .setActionName("showGestureControl")
                .build().call()
        }
        findViewById<SVGTextView>(R.id.menu_system_settings_user_manual).click {
            // This row targets a different component, and the action name equals an activity class
            // name.
            CC.obtainBuilder("OperationalVideo")
            .setContext(this)
            .setActionName("OperationalVideoListActivity")
            .build().call()
        }
        findViewById<SVGTextView>(R.id.menu_system_settings_lower_computer_setting).click {
            // Opens a dialog instead of making a component call; the row is visible only when its
            // parent is shown for advanced users.
            LowerComputerSettingVerifyDialog(this).show()
        }

        // Runs last, after every click handler is set.
        presenter.start()
    }

}
