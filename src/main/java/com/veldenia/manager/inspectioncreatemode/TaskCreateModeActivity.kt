/*
 * Mode-selection screen for recording. The layout supplies two cards, and only the auto card has
 * an action: it opens InspectionRecordTaskActivity with a plain intent that carries no extras.
 */
package com.veldenia.manager.inspectioncreatemode

import android.content.Intent
import androidx.cardview.widget.CardView
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.manager.R
import com.veldenia.manager.autoinspectionrecordtask.InspectionRecordTaskActivity

@Presenter(TaskCreateModePresenterImpl::class)
class TaskCreateModeActivity : BaseActivity<TaskCreateModeContract.Presenter>(), TaskCreateModeContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_task_create_mode
    }

    override fun initView() {
        setTitle(getString(R.string.mg_record_model))
        // The manual mode card reacts to clicks but does nothing
        findViewById<CardView>(R.id.mg_manu_layer).click {
        }
        findViewById<CardView>(R.id.mg_auto_layer).click {
            // This activity is not finished here, so it stays in the back stack and Back returns
            // to it.
            startActivity(Intent(this, InspectionRecordTaskActivity::class.java))
        }
    }

}
