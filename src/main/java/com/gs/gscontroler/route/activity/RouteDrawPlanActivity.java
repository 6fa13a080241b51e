/*
 * Offers two route-planning choices for a map. The drive card opens RouteMultiDrawActivity_, and
 * the auto card calls the ManualCoverActivity action of the Easy component through CC. Either
 * choice then finishes this screen. The map name arrives as an intent extra and is passed on to
 * both targets. After the views are bound, initViews shows a guide pointing at the auto card when
 * the deployment sub-id is auto_cover, and always sets the auto card's title text.
 */
package com.gs.gscontroler.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.hubert.guide.model.RelativeGuide;
import com.billy.cc.core.component.CC;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.commonutillib.util.GuideUtilKt;
import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_routedrawplan)
public class RouteDrawPlanActivity extends BaseActivity {

    @Extra
    String mapName;
    @ViewById
    CardView cv_routeplan_auto;
    @AfterViews
    void initViews(){
        if(DeployModePostman.INSTANCE.getCurrentSubId().equals("auto_cover")){
            RelativeGuide.MarginInfo margin = new RelativeGuide.MarginInfo();
            // Guide margins are given in pt and converted to px for the current screen.
            margin.topMargin = ScreenCompatKt.pt2pxInt(88);
            margin.rightMargin = ScreenCompatKt.pt2pxInt(64);
            // The arrays line up by position, one entry per guide step: text, label key, the value
            // 3, margin and target view. Here there is a single step aimed at cv_routeplan_auto.
            GuideUtilKt.showGuide(this,new String[]{getStr(R.string.add_auto_cover_path2)},new String[]{"GUIDE_LABEL_AUTO_COVER_STEP5"},new Integer[]{3},new RelativeGuide.MarginInfo[]{margin},new View[]{cv_routeplan_auto});
        }
        // This runs whether or not the guide is shown, so draw_auto_cover must already be bound
        // when initViews is called.
        draw_auto_cover.setText(R.string.gc_offline_cover_title);
    }
    @ViewById
    TextView draw_auto_cover;
    @Override
    public void destoryActivity() {

    }

    @Click({R.id.cv_routeplan_drive,R.id.cv_routeplan_auto})
    void doClick(View view){
        Intent intent = new Intent();
        // The drive target reads the name from the Intent extra key "mapName".
        intent.putExtra("mapName",mapName);
        switch (view.getId()){
            case R.id.cv_routeplan_drive:
                intent.setClass(this, RouteMultiDrawActivity_.class);
                startActivity(intent);
                break;
            case R.id.cv_routeplan_auto:
                    Bundle bundle = new Bundle();
                    // The component receives the name inside a Bundle under the key "mapname", not
                    // the Intent's "mapName".
                    bundle.putString("mapname",mapName);
                    CC.obtainBuilder("Easy")
                            .setContext(this)
                            .setActionName("ManualCoverActivity")
                            .addParam("bundle", bundle)
                            .build()
                            .call();
                break;
            default:
                break;
        }
        // finish runs after either branch and also for any other id, so every click closes this
        // screen.
        finish();
    }
}
