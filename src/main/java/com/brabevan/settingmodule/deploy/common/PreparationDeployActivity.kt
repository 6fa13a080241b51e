/*
 * Collects deployment setup answers and saves them into ConfigSingleton before opening
 * DeployModeHomeActivity. The answers are whether there is a charging pile, whether to upload to
 * the cloud, whether there is an elevator, and a role picked with two toggles. initView starts the
 * presenter, which later calls showBackWay to set the back icon. The start button checks that
 * every visible radio group is answered and that a role is picked when the role section shows.
 * saveSelectInfo then writes the answers onto ConfigSingleton.copy and commits the update behind a
 * loading dialog. On success it moves on and closes this screen.
 */
package com.brabevan.settingmodule.deploy.common

import android.content.Intent
import android.view.View

import com.brabevan.settingmodule.R
import com.brabevan.settingmodule.deploy.ConfigSingleton
import com.brabevan.settingmodule.deploy.home.DeployModeHomeActivity
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsservicesdkgenerate.Role
import kotlinx.android.synthetic.main.activity_preparation_deploy.*

@Presenter(PreparationDeployPresent::class)
class PreparationDeployActivity:BaseActivity<PreparationDeployContract.Present>(), PreparationDeployContract.View {
    override fun getLayoutID() = R.layout.activity_preparation_deploy

    override fun initView() {
        // The flag request runs asynchronously, so the back icon's visibility is only settled once
        // showBackWay is called back.
        presenter.start()
        backTitle.visibility = View.GONE
        tv_title.text = getString(R.string.ec_scene_config)
        iv_back.click { finish() }

        // Preselects the toggle for the stored role; any other role leaves both unselected, so the
        // start button's role checks decide what happens.
        when(ConfigSingleton.currentRole){
            Role.OldHand ->{
                old_hand.isSelected = true
            }
            Role.GreenHand ->{
                green_hand.isSelected = true
            }
            else ->{}
        }

        // The two toggles behave as a pair: selecting one clears the other, so at most one is ever
        // selected.
        old_hand.click {
            old_hand.isSelected = true
            green_hand.isSelected = false
        }

        green_hand.click {
            green_hand.isSelected = true
            old_hand.isSelected = false
        }

        // The elevator question is hidden when GsCommSDK.isRobot75() is true, which skips its
        // check below.
        elevator_container.visibility = visibleGone(!GsCommSDK.isRobot75())

        // Every visible choice must be answered before the selection is saved
        btn_start_deploy.click {


            // checkedRadioButtonId is -1 when nothing is checked; a hidden group never blocks
            // saving.
            if((rg_has_pile.checkedRadioButtonId == -1 && pile_container.visibility == View.VISIBLE)){
                infoToast("${getString(R.string.menu_change_password_tips1)}")
                return@click
            }

            if((rg_up2could.checkedRadioButtonId == -1 && up2could_container.visibility == View.VISIBLE)){
                infoToast("${getString(R.string.menu_change_password_tips1)}")
                return@click
            }

            if((rg_has_elevator.checkedRadioButtonId == -1 && elevator_container.visibility == View.VISIBLE)){
                infoToast("${getString(R.string.menu_change_password_tips1)}")
                return@click
            }

            if(green_hand.isSelected){
                saveSelectInfo()
                return@click
            }

            if(old_hand.isSelected){
                saveSelectInfo()
                return@click
            }

            // With no role selected, saving is refused only if the role section is visible.
            if(role_container.visibility == View.VISIBLE){
                infoToast("${getString(R.string.menu_change_password_tips1)}")
                return@click
            }

            // Reached only when no role is selected and role_container is hidden, so
            // saveSelectInfo records Role.OldHand.
            saveSelectInfo()

        }

    }

    private fun saveSelectInfo() = ConfigSingleton.copy.apply {
        // A hidden, unanswered group stores false, because its checked id (-1) never equals the
        // yes id.
        hasElevator = rg_has_elevator.checkedRadioButtonId == R.id.rb_has_elevator_yes
        hasPile = rg_has_pile.checkedRadioButtonId == R.id.rb_has_pile_yes
        up2Cloud = rg_up2could.checkedRadioButtonId == R.id.rb_up2could_yes
        role = if(green_hand.isSelected) Role.GreenHand else Role.OldHand
    }.let {
        ConfigSingleton.update(it)
    }.loadingDialog().bindOnDestroy().commit {
        startActivity(Intent(currentActivity(), DeployModeHomeActivity::class.java))
        finish()
    }

    override fun showBackWay(canGoBack: Boolean) {
        // The back icon also stays visible whenever Debug.isDebug() is true.
        iv_back.visibility = visible(canGoBack || Debug.isDebug())
    }
}
