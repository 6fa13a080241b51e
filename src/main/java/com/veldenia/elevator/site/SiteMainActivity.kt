/*
 * Lists the sites in a RecyclerView and lets the user open, rename, delete or select one as
 * current; the create button stays hidden until ten taps on the system bar title. The presenter
 * pushes data in through updateLocalSites and onSiteDeleted, and the activity passes create,
 * update and delete requests back to it. While the activity is resumed, a robot status stream sets
 * curSiteId and curSiteRunning, which convert reads for each row, so every new status redraws the
 * whole list. onPause fires pauseSignal to end that stream, and onResume starts a new one after
 * presenter.start().
 */
package com.veldenia.elevator.site

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.base.tagInterface.DataManagerBaseActivity
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.view.hide
import com.veldenia.commonutillib.ui.view.show
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.elevator.R
import com.veldenia.elevator.site.building.BuildingListActivity
import com.veldenia.elevator.site.dialog.EditContentDialog
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteBaseInfo
import com.veldenia.gsservicesdkgenerate.SiteBuildings
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy

@Presenter(SiteMainPresenterImpl::class)
class SiteMainActivity : DataManagerBaseActivity<SiteMainContract.SiteMainPresenter>(), SiteMainContract.SiteMainView {

    private lateinit var adapter:BaseQuickAdapter<Site, BaseViewHolder>
    override fun getLayoutID(): Int = R.layout.el_activity_site_main
    override fun initView() {
        setTitle(getString(R.string.el_title_site_main))
        actionButton.text = getString(R.string.create_site)
        hide(actionButton)
        actionButton.click {
            // A new site starts with one SiteBuildings entry, built from 0 and the site's own
            // display label, before the presenter creates it locally.
            EditContentDialog(this).show({ name ->
                val site = Site(SiteBaseInfo(name))
                site.buildings.add(SiteBuildings(0, site.baseInfo.displayLabel))
                presenter.createLocalSite(site)
            })
        }
        adapter = object : BaseQuickAdapter<Site, BaseViewHolder>(R.layout.el_item_site_main){
            override fun convert(helper: BaseViewHolder, item: Site?) {
                // A null item or any status other than the two listed falls back to the unused
                // icon.
                val id:Int = when(item?.baseInfo?.status){
                    "RUNNING" -> R.drawable.el_ic_done
                    "ERROR" -> R.drawable.el_ic_error
                    else -> R.drawable.el_ic_unused
                }

                helper.setImageResource(R.id.iv_status,id)
                    .setText(R.id.tv_name, item?.baseInfo?.displayLabel)
                    .setText(R.id.tv_uuid, item?.baseInfo?.siteId)
                    .setVisible(R.id.tv_running, (item?.baseInfo?.siteId == curSiteId) && curSiteRunning)
                    .addOnClickListener(R.id.tv_detail)
                    .addOnClickListener(R.id.tv_label)
                    .addOnClickListener(R.id.tv_delete)
                    .setOnClickListener(R.id.ll_detail) {
                        // adapterPosition is read when the click happens, not when the row is
                        // bound, so the row's current position is used.
                        setCurrentSite(helper.adapterPosition)
                    }
            }

            fun setCurrentSite(position: Int) {
                // The whole site is sent as JSON over the websocket. onNext does nothing because
                // the running label changes through the status stream in onResume. On error the
                // list is redrawn from the current fields.
                RxWebsocketRequest("setCurrentSiteExt", data[position].toJson())
                    .subscribeBy(onError = {
                        this@SiteMainActivity.adapter.notifyDataSetChanged()
                    }, onNext = {
                    })
            }
        }
            .apply{
                onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener{
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        when (view.id) {
                            R.id.tv_detail ->
                                manageSite(this@SiteMainActivity.adapter.data[position])
                            R.id.tv_label ->
                                EditContentDialog(this@SiteMainActivity).show({ name ->
                                    val site = this@SiteMainActivity.adapter.data[position].toJson().run{
                                        toBean(toString(), Site::class.java)
                                    }
                                    site.baseInfo.displayLabel = name
                                    presenter.updateSite(site)
                                })
                            R.id.tv_delete ->
                                CommonTextTipsDialog(this@SiteMainActivity)
                                        .content(getString(R.string.delete_site_warning))
                                        .onConfirmButtonClicked {
                                            // The position was captured when delete was tapped,
                                            // and the site is removed by its uuid.
                                            presenter.deleteSite(this@SiteMainActivity.adapter.data[position].uuid)
                                            it.dismiss()
                                        }
                                        .show()
                        }
                    }
                }
            }

        findViewById<RecyclerView>(R.id.recycler_site).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recycler_site).adapter = adapter
        showCreateButton()
    }

    // The create button is revealed only after repeated taps on the system bar title
    private fun showCreateButton(){
        // Serialized so that onNext calls from the touch listener reach the chain one at a time.
        val timerSubject = BehaviorSubject.create<Int>().toSerialized()
        findViewById<TextView>(R.id.tv_systembar_name).setOnTouchListener(object : View.OnTouchListener{
            private var touchCount = 0

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only ACTION_DOWN is counted, so each tap adds exactly one, however many move or
                // up events follow. Returning true consumes the event.
                if(event!!.action == MotionEvent.ACTION_DOWN){
                    touchCount++
                    timerSubject.onNext(touchCount)
                }
                v!!.performClick()
                return true
            }

        })

        // Observable.just emits one list, so every timestamp is added to that same list, which is
        // never cleared. For example, taps 1 to 9 give sizes 1 to 9 and map to false, and tap 10
        // gives size 10, which passes the filter. The times are never compared, so the taps do not
        // need to be close together. Taps made while the button is showing are filtered out before
        // they reach the list.
        Observables.combineLatest(
                timerSubject.filter { !actionButton.isShown }
                        .timestamp()
                        .map { it.time() },
                Observable.just(mutableListOf<Long>()))
                .map { (time, times) -> times.apply { add(time) } }
                .map { it.size >= 10 }
                .filter { it }
                .bindonDestroy(this)
                .commit {
                    show(actionButton)
                }
    }

    /**
     * Ends the status subscription on each pause so that only one subscription runs per resume.
     */
    private val pauseSignal = PublishSubject.create<Unit>()

    override fun onResume() {
        super.onResume()
        presenter.start()

        //check running status
        RxWebSocket.newRobotStatus()
                .distinctUntilChanged()
                .takeUntil(pauseSignal)
                .commit {
                    // If a field is missing, the id defaults to an empty string and the running
                    // flag to false.
                    curSiteId = it.get("siteId")?.asString ?: ""
                    curSiteRunning = it.get("status")?.asString == "RUNNING"
                    adapter.notifyDataSetChanged()
                }
    }

    override fun onPause() {
        pauseSignal.onNext(Unit)
        super.onPause()
    }

    override fun onSiteDeleted(siteId: String) {
        // Matching sites are removed from the adapter's own list in place, and that list goes back
        // through updateLocalSites so the empty view updates too.
        updateLocalSites(adapter.data.apply{
            removeAll{site-> site.uuid == siteId}
        })
    }

    var curSiteId:String = ""
    var curSiteRunning = false

    override fun updateLocalSites(data: List<Site>) {
        adapter.setNewData(data)
        // An empty list shows the emptySite layout in place of the list container.
        if(data.size == 0){
            findViewById<LinearLayout>(R.id.emptySite).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_data_list).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.emptySite).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_data_list).visibility = View.VISIBLE
        }
    }

    override fun manageSite(site: Site) {
        startActivity(Intent(this, BuildingListActivity::class.java).apply{
            // BuildingListActivity receives the site's uuid under the "siteId" key.
            putExtra("siteId", site.uuid)
        })
    }

    /**
     * Returns the adapter's live list cast to MutableList<Any>, so changes made through it change
     * the adapter's data directly.
     */
    @Suppress("UNCHECKED_CAST")
    override fun dataSet(): MutableList<Any> = adapter.data as MutableList<Any>
}
