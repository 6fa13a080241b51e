/*
 * Activity whose presenter class is named by the @Presenter annotation. It gives its base class a
 * layout id and sets its title from a string resource in initView.
 */
package com.veldenia.manager.autoinspectionrecordtask

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.manager.R

@Presenter(InspectionRecordTaskPresenterImpl::class)
class InspectionRecordTaskActivity : BaseActivity<InspectionRecordTaskContract.Presenter>(), InspectionRecordTaskContract.View {
    override fun getLayoutID(): Int {
        return R.layout.activity_inspection_record_task
    }

    override fun initView() {
        setTitle(getString(R.string.mg_auto_record))
    }
}
