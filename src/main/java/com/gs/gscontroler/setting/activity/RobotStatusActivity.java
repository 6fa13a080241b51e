/*
 * Settings screen titled from the nameStrId string resource passed in the intent, offering up to
 * two calibration entries. chageMode hides both entries and then shows the camera one only when
 * nameStrId is basic_setting. It shows the 3D one only when, in addition, the robot type is
 * Robot75. A click either opens CameraCalibrateActivity_ or makes a CC component call.
 */
package com.gs.gscontroler.setting.activity;

import android.content.Intent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.veldenia.commonutillib.base.GsCommSDK;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.view.CommonTitleBar;
import com.gs.gscontroler.view.GsTextLine;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_robot_status)
public class RobotStatusActivity extends BaseActivity {

    @Extra
    int nameStrId;
    @ViewById
    CommonTitleBar ctb_title;
    @ViewById
    GsTextLine gtl_setting_cameracalibrate;
    @ViewById
    GsTextLine gtl_setting_threed_cameracalibrate;

    @AfterViews
    void initViews(){
        ctb_title.setCenterTvTitle(getString(nameStrId));
        chageMode();
    }

    @Click({R.id.gtl_setting_cameracalibrate,
            R.id.gtl_setting_threed_cameracalibrate})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.gtl_setting_cameracalibrate:
                startActivity(new Intent(this, CameraCalibrateActivity_.class));
                break;
            case R.id.gtl_setting_threed_cameracalibrate:
                // Sends action "3dlaser" to the component named SettingComponentCC with this
                // activity as context, and the result of the call is not read.
                CC.obtainBuilder("SettingComponentCC")
                        .setContext(this)
                        .setActionName("3dlaser")
                        .build()
                        .call();

                break;
            default:
        }
    }
    /**
     * 改变模式
     */
    private void chageMode(){
        // Both entries are hidden first, so any nameStrId other than basic_setting leaves neither
        // entry visible.
        gtl_setting_cameracalibrate.setVisibility(View.GONE);
        gtl_setting_threed_cameracalibrate.setVisibility(View.GONE);
        if (nameStrId == R.string.basic_setting){
            gtl_setting_cameracalibrate.setVisibility(View.VISIBLE);
            if(GsCommSDK.INSTANCE.getRobotType()== GsCommSDK.RobotType.Robot75){
                gtl_setting_threed_cameracalibrate.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void destoryActivity() {

    }
}
