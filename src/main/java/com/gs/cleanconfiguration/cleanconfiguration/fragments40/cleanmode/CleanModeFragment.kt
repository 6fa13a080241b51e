/*
 * Shows the clean-mode list in a RecyclerView whose adapter comes from the presenter, and builds a
 * rename dialog for a single mode. The dialog filters each edit as it is typed and warns at 20
 * characters. Confirming sends the trimmed name to the presenter, which closes the dialog through
 * a callback.
 */
package com.gs.cleanconfiguration.cleanconfiguration.fragments40.cleanmode

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.base.mvp.BaseFragment
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.view.SimpleDividerItemDecoration

@Presenter(CleanModePresenterImpl::class)
class CleanModeFragment : BaseFragment<CleanModeContract.Presenter>(), CleanModeContract.View {

    override fun getLayoutID(): Int = R.layout.clean_config_fragment_clean_mode

    /**
     * view!! throws if the fragment has no view yet, so this relies on being called after the
     * layout is inflated.
     */
    override fun initView() {

        val dividerItemDecoration =
            SimpleDividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            resources.getDrawable(R.drawable.clean_config_divider_line)
        )
        // The divider is added first, then the presenter's adapter is attached to the same
        // RecyclerView.
        view!!.findViewById<RecyclerView>(R.id.clean_config_fragment_recycle_view)
            .addItemDecoration(dividerItemDecoration)

        view!!.findViewById<RecyclerView>(R.id.clean_config_fragment_recycle_view)
            .adapter = presenter.initAdapter()
    }

    override fun renameDialog(cleanMode: CleanMode) {

        // context!! throws if the fragment is detached, and every lookup below searches the
        // inflated dialog view.
        val dialog = CustomDialog.create(
            context!!,
            R.layout.clean_config_fragment_clean_mode_dialog
        ).onViewCreatedListener { CustomDialog, view ->

            val oldName = cleanMode.showName

            //edittext 监听时刻改变添加的文字
            val mEditText =
                view.findViewById<EditText>(R.id.clean_config_fragment_rename_mode_edit)
            mEditText.addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                    //删除不符合规则的输入
                    if (s != "" && !s.toString().matcherPattern()) {
                        // Removes only the characters this change inserted; for example, one
                        // rejected character typed at position 3 deletes the range 3 to 4.
                        mEditText.text.delete(start, start + count)
                    }

                    //长度达到20时提示
                    if (mEditText.text.length >= 20) {
                        // This only warns and shortens nothing; each further change at that length
                        // repeats the toast.
                        infoToast(getString(R.string.clean_config_fragment_clean_mode_rename_dialog_tips))
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // Shows the name the mode had when the dialog was built.
            view.findViewById<TextView>(R.id.clean_config_fragment_rename_mode_name)
                .text = oldName


            //取消
            view.findViewById<GsButton>(R.id.btn_dialog_tips_cancel).click {
                CustomDialog.dismiss()
            }

            //确认
            view.findViewById<GsButton>(R.id.btn_dialog_tips_sure).click {

                // Blank or whitespace-only input keeps the dialog open and calls nothing.
                if (mEditText.text.toString().isBlank()) return@click

                // The dialog is dismissed only when the presenter invokes this callback.
                presenter.rename(cleanMode, mEditText.text.toString().trim()) {
                    CustomDialog.dismiss()
                }
            }

        }
        // Outside taps and the back key cannot close the dialog, so the two buttons are the only
        // exits.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

    }
}
