/*
 * Config screen with a horizontal list, a tab group and a timing switch; the list adapter comes
 * from the presenter, and the screen only binds it to its RecyclerView. initView binds the
 * adapter, wires the tab and switch listeners, then asks the presenter to load the config. The
 * presenter answers through setTimeConfig and setTipView, and user changes go back through
 * changeTab and enableTimeConfig.
 */
package com.veldenia.ecobotconfig.scenetiming

import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.SwitchButton
import com.veldenia.commonutillib.ui.view.gone
import com.veldenia.commonutillib.ui.view.rxCheckedChanges
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.click
import com.veldenia.ecobotconfiguration.R

@Presenter(EcobotConfigPresenterImpl::class)
class EcobotConfigActivity : BaseActivity<EcobotConfigContract.Presenter>(), EcobotConfigContract.View {


    override fun setTimeConfig(enabled: Boolean, mode: String) {

        // Uses the no-event setter, since a checked-change emission here would reach the switch
        // listener set in initView and call enableTimeConfig again.
        findViewById<SwitchButton>(R.id.sb_timing).setCheckedImmediatelyNoEvent(enabled)

        findViewById<TextView>(R.id.tv_time_scene_name).text=mode

    }


    override fun setTipView(sceneShow: Boolean, timeShow: Boolean) {

        // Only timeShow decides whether the tip row is visible or gone.
        findViewById<LinearLayout>(R.id.ll_time_tip).visibility = visibleGone(timeShow)

    }

    override fun getLayoutID(): Int = R.layout.ec_activity_ecobot_config


    override fun initView() {

        setTitle(getString(R.string.ec_app_name))

        backTitle.gone()

        findViewById<AppCompatImageView>(R.id.iv_back).click { finish() }

        findViewById<RecyclerView>(R.id.rv_content).apply {

            layoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)

        }.also {

            // The presenter owns the adapter, so its data changes show up in this list without
            // passing through the view.
            presenter.getAdapter().bindToRecyclerView(it)

        }

        handleTabChange()

        findViewById<SwitchButton>(R.id.sb_timing).rxCheckedChanges().commit {

            presenter.enableTimeConfig(it)

        }

        // Runs after the adapter is bound and both listeners are set, so the loaded state has
        // somewhere to land.
        presenter.getSceneTimeConfig()

    }


    private fun handleTabChange(){

        findViewById<RadioGroup>(R.id.rg_ec_configuration_title).rxCheckedChanges().commit {

            // The scene tab maps to 1 and the timing tab to 2; any other checked id is ignored.
            if (it==R.id.rb_scene){

                presenter.changeTab(1)

            }else if (it==R.id.rb_timing){

                presenter.changeTab(2)

            }

        }

    }


}
