/*
 * Screen offering two route-planning choices as cards. Both cards open RouteDriveActivity_ with
 * the map name passed through, differing only in the "type" extra: "0" for the drive card and "1"
 * for the auto card. The screen then closes. After views are bound, initViews may show a one-step
 * guide overlay pointing at one card, chosen by the current deploy sub-mode.
 */
package com.gs.gscontroler.route.activity;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.app.hubert.guide.model.RelativeGuide;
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

/**
 * description :
 * 路径规划界面，分为两种模式，描边模式和自动清扫模式
 */
@EActivity(R.layout.activity_routeplan)
public class RoutePlanActivity extends BaseActivity {

    /**
     * Bound from the layout in the subclass's onViewChanged before initViews runs, so the guide
     * can anchor to it.
     */
    @ViewById
    CardView cv_routeplan_auto;
    @ViewById
    CardView cv_routeplan_drive;
    /**
     * Read from the launching intent's "mapName" extra and forwarded unchanged to the next screen;
     * stays null if the extra was never supplied.
     */
    @Extra
    String mapName;

    @AfterViews
    void initViews() {

        // Only the "auto_cover" sub-mode points the guide at the auto card; a sub-mode matching
        // neither check shows no guide.
        if (DeployModePostman.INSTANCE.getCurrentSubId().equals("auto_cover")) {

            RelativeGuide.MarginInfo marginInfo = new RelativeGuide.MarginInfo();
            // Margins are given in design points and converted to pixels, 88 down and 64 in from
            // the right for this card.
            marginInfo.topMargin = ScreenCompatKt.pt2pxInt(88);
            marginInfo.rightMargin = ScreenCompatKt.pt2pxInt(64);

            // The arrays are parallel, one entry per guide step, so text, label, the Integer
            // value, margin and target view must stay at the same index.
            GuideUtilKt.showGuide(this,
                    new String[]{getStr(R.string.add_auto_cover_path1)},
                    new String[]{"GUIDE_LABEL_AUTO_COVER_STEP4"},
                    new Integer[]{3},
                    new RelativeGuide.MarginInfo[]{marginInfo},
                    new View[]{cv_routeplan_auto}
            );
        }
        // Same shape as the auto-cover guide, but it anchors to the drive card and offsets from
        // the left instead of the right.
        if (DeployModePostman.INSTANCE.getCurrentSubId().equals("teaching_demonstration")) {

            RelativeGuide.MarginInfo marginInfo = new RelativeGuide.MarginInfo();
            marginInfo.topMargin = ScreenCompatKt.pt2pxInt(88);
            marginInfo.leftMargin = ScreenCompatKt.pt2pxInt(64);

            GuideUtilKt.showGuide(this,
                    new String[]{getStr(R.string.add_teach_path)},
                    new String[]{"GUIDE_LABEL_TEACH_STEP2"},
                    new Integer[]{5},
                    new RelativeGuide.MarginInfo[]{marginInfo},
                    new View[]{cv_routeplan_drive}
            );
        }

    }

    @Click({R.id.cv_routeplan_drive, R.id.cv_routeplan_auto})
    void doClick(View v) {
        // Built before the switch so both branches share the map name and only the type extra
        // differs.
        Intent intent = new Intent(this, RouteDriveActivity_.class);
        intent.putExtra("mapName",mapName);
        switch (v.getId()) {
            //描边模式
            case R.id.cv_routeplan_drive:
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            //自动清扫
            case R.id.cv_routeplan_auto:
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
        // Runs for every click reaching doClick, including an unmatched id, so this screen leaves
        // the back stack after any choice.
        finish();
    }

    @Override
    public void destoryActivity() {

    }
}
