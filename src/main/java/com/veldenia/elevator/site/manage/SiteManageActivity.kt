/*
 * Site management screen that loads a site by the id in its launching intent and routes to the
 * floor, elevator and multi-task screens. The presenter hands the site to setSite, which also
 * subscribes to local site update events that keep the site, building info and title current.
 * Because site is lateinit, the navigation actions rely on setSite having run first. Actions that
 * need floors check buildingInfo.floors before opening a screen.
 */
package com.veldenia.elevator.site.manage

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.elevator.R
import com.veldenia.elevator.multiplemapwork.taskmanage.TaskManageActivity
import com.veldenia.elevator.site.building.BuildingBaseActivity
import com.veldenia.elevator.site.manage.floor.create.SiteFloorCreateActivity
import com.veldenia.elevator.site.manage.floor.manage.SiteFloorManageActivity
import com.veldenia.elevator.site.manage.peripheral.elevator.SitePeripheralElevatorActivity
import com.veldenia.gsservicesdkgenerate.Site

/**
 * 站点管理页面
 */
@Presenter(SiteManagePresenterImpl::class)
class SiteManageActivity : BuildingBaseActivity<SiteManageContract.SiteManagePresenter>(),
    SiteManageContract.SiteManageView {

    /**
     * Assigned by setSite and replaced on each local update event.
     */
    private lateinit var site: Site

    override fun getLayoutID(): Int {
        return R.layout.el_activity_site_manage
    }

    override fun initView() {
        val manageMultiTask = findViewById<LinearLayout>(R.id.manage_multi_task)
        manageMultiTask.visibility = AioHelper.supportMultiTask().visibleGone()
        manageMultiTask.click {
            // A building without floors cannot have tasks managed, so a toast is shown instead of
            // navigating.
            if (buildingInfo.floors.isEmpty()) {
                infoToast(getString(R.string.floors_message_needed))
                return@click
            }
            val intent = Intent(this, TaskManageActivity::class.java)
            intent.putExtra(Const.KEY_SITE_ID, site.uuid)
            startActivity(intent)
        }

        presenter.loadSiteDetail(intent.getStringExtra(Const.KEY_SITE_ID))
    }

    override fun setSite(site: Site) {
        // Building info is synced before the title is read from it, so the title matches this
        // site.
        syncBuildingInfo(site)

        this.site = site
        setTitle(buildingInfo.displayLabel)

        // Each update event replaces the stored site, then refreshes the building info and title
        // in the same order as above.
        RxBus.toListener("local_site_update".hashCode(), Site::class.java).commit {
            this.site = it
            syncBuildingInfo(it)

            setTitle(buildingInfo.displayLabel)
        }

    }

    /**
     * 楼层管理
     */
    fun manageFloor(view: View) {
        // With no floors the user is sent to create them; otherwise the user goes to manage the
        // existing floors.
        val cls = if (buildingInfo.floors.isEmpty()) SiteFloorCreateActivity::class.java else SiteFloorManageActivity::class.java
        val intent = Intent(this, cls)
        intent.putExtra(Const.INTENT_SITE, site)
        intent.putExtra(Const.KEY_BUILDING_ID, buildingInfo.uuid)
        startActivity(intent)
    }

    /**
     *电梯管理
     */
    fun managePeripheral(view: View) {
        // Elevators need floors to exist, so an empty floor list stops here with a toast.
        if (buildingInfo.floors.isEmpty()) {
            infoToast(getString(R.string.el_site_tips_empty_floor_cant_create_elevator))
            return
        }
        val intent = Intent(this, SitePeripheralElevatorActivity::class.java)
        intent.putExtra(Const.INTENT_SITE, site)
        intent.putExtra(Const.KEY_BUILDING_ID, buildingInfo.uuid)
        startActivity(intent)
    }

}
