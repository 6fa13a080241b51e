/*
 * Shows two lists for one map: its path names, and the frozen time ranges of the selected path.
 * initView reads mapId and mapName from the intent, loads the path names through the presenter and
 * selects the first one if any exist. Assigning pathSelectIndex fetches that path's ranges and
 * redraws the highlight. The add button opens a dialog whose callback checks the times and asks
 * the presenter to add a range, then shows the returned list. The delete link on a range row
 * removes the range through the presenter, then from the list.
 */
package com.gs.pathpointmanager.frozenpath

import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.tryCatch
import com.veldenia.gsservicesdkgenerate.FreezeTimeRange
import com.gs.pathpointmanager.DatePattern
import com.gs.pathpointmanager.R
import com.gs.pathpointmanager.dialog.AddFreezePathDialog
import com.gs.pathpointmanager.stampToStringDateInSecond
import io.reactivex.Observable
import java.util.Locale

@Presenter(FreezePathPresenterImpl::class)
class FreezePathActivity : BaseActivity<FrozenPathContract.FreezePathPresenter>(),
    FrozenPathContract.FreezePathView {
    // Selecting a path loads its frozen time ranges before the selection is applied
    private var pathSelectIndex = -1
        set(value) {
            tryCatch {
                // Reselecting the highlighted path does nothing, so it is not reloaded.
                if (field == value) return@tryCatch
                // An index outside pathAdapter.data throws here, before field is written, so the
                // previous selection stays.
                presenter.getFreezeData(mapId, pathAdapter.data[value])
                    .loadingDialog()
                    .commitWithError(onError = {
                        freezeAdapter.setNewData(emptyList())
                    },
                        onNext = { freezeAdapter.setNewData(it) })
                // The selection moves as soon as the request starts, not when it completes; if the
                // request fails, the range list is emptied.
                field = value
                // Every row is redrawn because both the old and the new highlighted rows change.
                pathAdapter.notifyDataSetChanged()
            }
        }
    private var mapId = ""
    private var mapName = ""

    override fun getLayoutID() = R.layout.activity_base_freeze_path

    override fun initView() {
        // Before Android N the configuration holds a single locale instead of a list; either way
        // the first or only locale becomes the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(resources.configuration.locales.get(0))
        } else {
            Locale.setDefault(resources.configuration.locale)
        }
        // The !! makes the screen fail on start if either extra is missing.
        mapId = intent.getStringExtra("mapId")!!
        mapName = intent.getStringExtra("mapName")!!
        setTitle(getString(R.string.ppm_title_freeze_path))
        findViewById<RecyclerView>(R.id.recyclerPath).apply {
            this.adapter = pathAdapter
        }
        findViewById<RecyclerView>(R.id.recyclerFreezePath).apply {
            this.adapter = freezeAdapter
        }
        presenter.getPathData(mapName)
            .commit {
                pathAdapter.setNewData(it)
                if (it.isNotEmpty()) {
                    // Assigning 0 runs the setter, which loads the first path's ranges.
                    pathSelectIndex = 0
                }
            }
        findViewById<Button>(R.id.btnAdd).click {
            // -1 means nothing is selected yet, either while paths load or because the map has
            // none.
            if (pathSelectIndex != -1) {
                AddFreezePathDialog(this@FreezePathActivity,
                    pathAdapter.data[pathSelectIndex],
                    { start, end ->
                        if (start >= end) {
                            // Equal times count as illegal too: a start of 100 and an end of 100
                            // shows this toast. The callback emits false here and true after a
                            // successful add.
                            infoToast(getString(R.string.ppm_tips_time_illegal))
                            Observable.just(
                                false
                            )
                        } else {
                            // The list this emits replaces the shown ranges on the main thread.
                            presenter.addFreezeData(
                                mapId,
                                pathAdapter.data[pathSelectIndex],
                                start, end
                            )
                                .loadingDialog()
                                .doOnNextMainThread { freezeAdapter.setNewData(it) }
                                .map { true }
                        }
                    })
                    .show()
            } else {
                infoToast(getString(R.string.ppm_tips_choose_path_first))
            }
        }
    }

    private val freezeAdapter by lazy {
        object :
            BaseQuickAdapter<FreezeTimeRange, BaseViewHolder>(
                R.layout.ppm_item_freeze_path2,
                emptyList()
            ) {
            /**
             * Only tvDelete gets a child click, which the listener below handles.
             */
            override fun convert(helper: BaseViewHolder, item: FreezeTimeRange) {
                helper
                    .setText(R.id.tvStartTime, stampToStringDateInSecond(item.beginTime, DatePattern.ONLY_MINUTE))
                    .setText(R.id.tvEndTime, stampToStringDateInSecond(item.endTime, DatePattern.ONLY_MINUTE))
                    .addOnClickListener(R.id.tvDelete)
            }
        }.apply {
            emptyView = TextView(this@FreezePathActivity).apply {
                text = getString(R.string.ppm_empty_freeze_data)
                // The size is in raw pixels, so it does not follow the user's font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f)
                gravity = Gravity.CENTER
                setTextColor(
                    resources.getColor(R.color.common_util_color_font_main)
                )
            }
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tvDelete) {
                    // The item is captured now so it can be found by identity once the delete
                    // returns.
                    val item = data[position]
                    presenter.deleteFreezeData(item.id)
                        .commit {
                            // The row is removed locally only after the delete succeeds, at the
                            // position the clicked item holds in the list shown at that time.
                            val index = data.indexOfFirst { it === item }
                            // If the list was replaced in the meantime, for example by picking
                            // another path, the item is missing and nothing is removed.
                            if (index != -1) {
                                data.removeAt(index)
                                notifyItemRemoved(index)
                            }
                        }
                }
            }
        }
    }
    private val pathAdapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.ppm_item_freeze_path1, emptyList()
        ) {
            override fun convert(helper: BaseViewHolder, pathName: String) {
                (helper.getView<TextView>(R.id.tvPath)).apply {
                    text = pathName
                    // The highlight is decided on each bind, so the selection changes only show up
                    // after the adapter is notified.
                    if (pathSelectIndex == helper.adapterPosition) {
                        setBackgroundResource(R.drawable.ppm_bg_freeze_path)
                    } else {
                        background = null
                    }
                }
            }
        }.apply {
            emptyView = TextView(this@FreezePathActivity).apply {
                // The empty path list shows the same text as the empty range list.
                text = getString(R.string.ppm_empty_freeze_data)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f)
                gravity = Gravity.CENTER
                setTextColor(
                    resources.getColor(R.color.common_util_color_font_main)
                )
            }
            // A tap goes through the pathSelectIndex setter, which reloads the ranges and moves
            // the highlight.
            setOnItemClickListener { adapter, view, position ->
                pathSelectIndex = position
            }
        }
    }

}
