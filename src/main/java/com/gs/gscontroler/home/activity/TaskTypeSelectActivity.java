/*
 * Lets the user pick a task category by tapping one of two images. It then opens
 * CombinePathCreateActivity_ with that category and the map name it was given, and closes itself.
 */
package com.gs.gscontroler.home.activity;

import android.content.Intent;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.base.GsStaticR;
import com.gs.gscontroler.taskexecute.activity.CombinePathCreateActivity_;
import com.gs.gscontroler.view.CommonTitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_task_type_select)
public class TaskTypeSelectActivity extends BaseActivity {



    @Override
    public void destoryActivity() {

    }

    @ViewById
    CommonTitleBar comm_title;

    @Click(R.id.iv_task_wash)
    void selectTaskWash(){
        startCombinePathCreateActivity(GsStaticR.CreateTaskCategory.TASK_CATEGORY_WASH);
    }

    @Click(R.id.iv_task_oil)
    void selectTaskOil(){
            startCombinePathCreateActivity(GsStaticR.CreateTaskCategory.TASK_CATEGORY_STAINS);
    }


    private void startCombinePathCreateActivity(int category) {
        Intent intent = new Intent(TaskTypeSelectActivity.this, CombinePathCreateActivity_.class);
        // Copies mapName from this activity's own intent; if that extra was absent, null is passed
        // on.
        intent.putExtra("mapName",getIntent().getStringExtra("mapName"));
        intent.putExtra("cleanCategory",category);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the next screen
        // skips it.
        finish();

    }

    /**
     * AndroidAnnotations calls this after views are bound, so comm_title is already set here when
     * the layout has that id.
     */
    @AfterViews
    void initView(){
        comm_title.setCenterTvTitle(getString(R.string.task_type_select));
    }
}
