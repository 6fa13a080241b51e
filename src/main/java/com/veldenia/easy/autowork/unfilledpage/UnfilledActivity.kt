/*
 * Shows the current map with an overlay of unfilled paths and a list of them, so the user can
 * select paths and then abandon or continue cleaning. initView wires the controls to the presenter
 * and loads the map, and presenter.start runs only after that load commits. dataCompleted then
 * attaches the list adapter and the path overlay. checkAllStatus keeps the select-all box, the
 * continue button and the overlay's selection in step with the presenter.
 */
package com.veldenia.easy.autowork.unfilledpage

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.CheckBox
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsview.data.UnFilledViewData
import kotlinx.android.synthetic.main.aw_activity_unfilled.*

@Presenter(UnfilledPresenterImpl::class)
class UnfilledActivity : BaseActivity<UnfilledContract.UnfilledPresenter>(),
    UnfilledContract.UnfilledView {
    // Stays null until the overlay commit in dataCompleted delivers it, so selections sent before
    // then reach only the checkbox and button.
    private var unFilledViewData: UnFilledViewData? = null
    override fun getLayoutID(): Int {
        return R.layout.aw_activity_unfilled
    }

    override fun initView() {
        backView.visibility = View.GONE
        setTitle(getString(R.string.aw_unfilled_missed_area))
        (cb_unfilled_path_all.parent as ViewGroup).click {
            cb_unfilled_path_all.toggle()
        }
        cb_unfilled_path_all.setOnCheckedChangeListener { _: CheckBox, isChecked: Boolean ->
            presenter.checkedAll(isChecked)
        }

        tv_aw_unfilled_abandon.click {
            presenter.abandonClean()
        }
        tv_aw_unfilled_continue.click {
            presenter.continueClean()
        }
        //设置地图
        gs_map.setMap(GsSDK.getCurrentMapName()).loadingDialog().commit {
            presenter.start()
        }
    }

    override fun checkAllStatus(
        checkList: MutableList<Int>,
        checkedAll: Boolean,
        continueEnable: Boolean
    ) {
        // The listener is detached while isChecked is set so syncing from the presenter doesn't
        // call checkedAll again and loop; it is reattached right after.
        cb_unfilled_path_all.setOnCheckedChangeListener(null)

        cb_unfilled_path_all.isChecked = checkedAll

        cb_unfilled_path_all.setOnCheckedChangeListener { _: CheckBox, isChecked: Boolean ->
            presenter.checkedAll(isChecked)
        }
        tv_aw_unfilled_continue.isEnabled = continueEnable
        tv_aw_unfilled_continue.setChecked(continueEnable)
        // Indices become strings for the overlay, e.g. [0, 2] gives ["0", "2"].
        unFilledViewData?.setSelectList(checkList.map { it.toString() })
    }

    // super is not called, so the default back handling never runs.
    override fun onBackPressed() {
        //禁止返回按钮
    }

    override fun dataCompleted() {
        rcv_unfilled_path_list.adapter = presenter.initAdapter()
        rcv_unfilled_path_list.layoutManager = LinearLayoutManager(this)

        gs_map.addUnfilledPathViewData(intent.getStringExtra("taskQueueName"))
            .commit { unFilledViewData = it }
    }


}
