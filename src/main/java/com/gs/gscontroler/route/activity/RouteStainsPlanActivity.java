/*
 * Planning screen for stain routes with two cards, each starting a different editor with the map
 * name and "isStains" set to true, then closing. The drive card opens RouteMultiDrawAutoActivity_.
 * The auto card opens RouteDriveActivity_ with type "1", the same value the auto card sends from
 * the other planning screen.
 */
package com.gs.gscontroler.route.activity;

import android.content.Intent;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * description :
 * 路径规划界面，分为两种模式，手动绘制和包边模式
 */
@EActivity(R.layout.activity_routestainsplan)
class RouteStainsPlanActivity extends BaseActivity {

    /**
     * Filled from the "mapName" extra by the subclass before the views exist; null if the extra
     * was not supplied.
     */
    @Extra
    String mapName;


    @AfterViews
    void initViews() {
        // Runs from onViewChanged after the layout is set, so both card ids must exist in
        // activity_routestainsplan.
        findViewById(R.id.cv_routestains_drive).setOnClickListener(View -> {
            //手动首敛绘制
            startActivity(new Intent(RouteStainsPlanActivity.this, RouteMultiDrawAutoActivity_.class).
                    putExtra("mapName", mapName).putExtra("isStains", true));
            // Closes this chooser so back from the editor skips it.
            finish();
        });
        findViewById(R.id.cv_routestains_auto).setOnClickListener(View -> {
            //包边模式
            startActivity(new Intent(RouteStainsPlanActivity.this, RouteDriveActivity_.class).
                    putExtra("mapName", mapName)
                    .putExtra("isStains", true).putExtra("type", "1"));
            finish();
        });
    }

    @Override
    public void destoryActivity() {

    }
}
