/*
 * Acts as the view of the Lora configuration screen: the refresh button, the list's adapter and
 * the address dialog all route through the presenter, which is started last and answers via
 * updateLocateLora and dispatchEvent.
 */
package com.veldenia.elevator.loraconfig

import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.GsDividerItemDecoration
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.Lora
import com.veldenia.elevator.R
import com.veldenia.elevator.loraconfig.dialog.EditLoraAddressDialog
import kotlinx.android.synthetic.main.el_activity_lora_config.*
import java.util.Locale

@Presenter(LoraConfigPresenterImpl::class)
class LoraConfigActivity : BaseActivity<LoraConfigContract.Presenter>(),
    LoraConfigContract.View {
    override fun getLayoutID(): Int = R.layout.el_activity_lora_config

    override fun initView() {
        setTitle(getString(R.string.el_lora_name))

        btn_lora_fresh.click {
            presenter.freshLoraList()
        }

        rcv_lora_list.apply {
            adapter = presenter.initAdapter()
            addItemDecoration(GsDividerItemDecoration(context, RecyclerView.VERTICAL, false).apply {
                setDrawable(context.resources.getDrawable(com.veldenia.commonutillib.R.drawable.common_util_pop_divider))
            })
        }

        el_fl_lora_address_config.click {
            // Prefills the dialog with the address now on screen; the edited value goes straight
            // to the presenter.
            EditLoraAddressDialog(this, tv_local_lora_ip.text.toString()) {
                presenter.setLocalLoraAddress(it)
            }.show()
        }

        // Called last so the adapter and click handlers exist before the presenter pushes data.
        presenter.start()
    }

    override fun dispatchEvent(code: Int) {
        // The code is applied as a raw visibility value to both views at once.
        rl_lora.visibility = code
        rcv_lora_list.visibility = code
    }


    override fun updateLocateLora(loraBean: Lora) {
        tv_local_lora_ip.text = loraBean.lora_address.toLowerCase(Locale.getDefault())
    }

}
