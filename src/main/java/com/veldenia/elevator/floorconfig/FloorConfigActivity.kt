/*
 * Screen for editing a building's floor list: the presenter supplies the list adapter, and the
 * buttons open dialogs whose results go back to the presenter along with the adapter's selected
 * floors and indices. The presenter drives the view through setCheckStatus, the show and hide
 * methods and dispatchEvent. Floors can be dragged through an ItemTouchHelper bound to the same
 * adapter. Closing first waits for the building update to end.
 */
package com.veldenia.elevator.floorconfig

import android.view.View
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.R
import com.veldenia.elevator.floorconfig.dialog.CreateBuildingDialog
import com.veldenia.elevator.floorconfig.dialog.InsertFloorDialog
import com.veldenia.elevator.floorconfig.dialog.RenameFloorDialog
import com.veldenia.elevator.floorconfig.helper.RecyclerAdapter
import com.veldenia.elevator.floorconfig.helper.SimpleItemTouchHelperCallback

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.el_activity_floor_config.*

@Deprecated("废弃，被站点替换")
@Presenter(FloorConfigPresenterImpl::class)
class FloorConfigActivity : BaseActivity<FloorConfigContract.Presenter>(), FloorConfigContract.View {

    // Kept as one instance so setCheckStatus can detach it and then reattach the very same
    // listener.
    private val onCheckedListener: (CompoundButton, Boolean) -> Unit = { _, checked ->
        if (checked) {
            presenter.checkAll()
        } else {
            presenter.uncheckAll()
        }
    }

    // Both are created in initView and stay null until then.
    private var callback: ItemTouchHelper.Callback? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun getLayoutID(): Int {
        return R.layout.el_activity_floor_config
    }

    override fun setCheckStatus(checkedAll: Boolean) {
        // Detach the listener so setting the state does not trigger checkAll/uncheckAll
        cb_selected_all.setOnCheckedChangeListener(null)
        // Reattaching right after the assignment means later taps by the user still reach the
        // presenter.
        cb_selected_all.isChecked = checkedAll
        cb_selected_all.setOnCheckedChangeListener(onCheckedListener)

    }

    override fun initView() {
        val title = getString(R.string.el_floor_activity_title)
        setTitle(title)

        // The click handlers below read this adapter's items, selected floors and selected
        // indices.
        val adapter = presenter.initAdapter() as RecyclerAdapter
        rcv_floor_list.adapter = adapter

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.common_util_divider_vertical)!!
        divider.setDrawable(drawable)
        rcv_floor_list.addItemDecoration(divider)


        // The callback wraps the adapter and is also handed back to it once the helper is
        // attached.
        callback = SimpleItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback!!)
        itemTouchHelper?.attachToRecyclerView(rcv_floor_list)
        callback?.let {
            adapter.setItemTouchHelperCallback(it)
        }
        btn_add_floor_info.click {
            CreateBuildingDialog(this)
                .setOnSureClickListener {
                    presenter.createBuilding(it)
                }.show()
        }

        cb_selected_all.setOnCheckedChangeListener(onCheckedListener)

        el_floor_action_insert.click {
            // Needs at least one selected floor, since first() throws on an empty list. For
            // example, if the first selected index is 2, the new floor goes to position 3.
            InsertFloorDialog(this).setInitFloor(adapter.floorsSelected.first())
                .setFloorList(adapter.items)
                .setOnSureClickListener {
                    // Insert right after the first selected floor
                    presenter.insertFloor(it, adapter.selectedIndex.first() + 1)
                }.show()
        }

        el_floor_action_delete.click {
            TipsDialog.create(this).apply {
                setCanceledOnTouchOutside(false)
            }.title(R.string.el_edit_action_delete_floor)
                .content(R.string.el_edit_action_delete_hit)
                .setSureClickListener {
                    // Passes every selected floor plus the current item count.
                    presenter.deleteFloor(adapter.floorsSelected, adapter.itemCount)
                }.show()
        }

        el_floor_action_rename.click {
            RenameFloorDialog(this).setInitFloor(adapter.floorsSelected.first())
                .setFloorList(adapter.items)
                .setOnSureClickListener {
                    // Renames only the first selected index.
                    presenter.renameFloor(it, adapter.selectedIndex.first())
                }.show()
        }

        el_floor_action_cancel.click {
            presenter.cancelChecked()
            // If the box was checked, this change fires onCheckedListener, which then calls
            // uncheckAll after cancelChecked.
            cb_selected_all.isChecked = false
        }
        // Called last, once the adapter, decoration and listeners are in place.
        presenter.start()
    }

    override fun hideEdit() {
        ll_floor_edit.visibility = View.GONE
    }

    override fun showDeleteCancel() {
        // Only delete and cancel stay visible in this mode.
        el_floor_action_insert.visibility = View.GONE
        el_floor_action_rename.visibility = View.GONE
        ll_floor_edit.visibility = View.VISIBLE
    }

    override fun showAllEdit() {
        el_floor_action_insert.visibility = View.VISIBLE
        el_floor_action_rename.visibility = View.VISIBLE
        ll_floor_edit.visibility = View.VISIBLE
    }

    override fun finish() {
        // Save the building first, then close once the update terminates
        commit(
            presenter.updateBuilding()
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    // doAfterTerminate runs after both success and error, so the screen closes
                    // either way.
                    super.finish()
                }
        )
    }

    override fun dispatchEvent(code: Int) {
        // The code is used directly as a visibility value, so it must be VISIBLE, INVISIBLE or
        // GONE. If the box was checked, clearing it also fires the listener.
        layout_floor_not_found.visibility = code
        cb_selected_all.isChecked = false
    }

}
