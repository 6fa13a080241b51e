/*
 * Settings menu whose rows each open another screen. A single click handler maps the tapped row's
 * id to an activity intent. The auto-sleep row is instead routed through a CC component call.
 */
package com.gs.gscontroler.home.activity;

import android.content.Intent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.setting.activity.AdvancedSettingActivity_;
import com.gs.gscontroler.setting.activity.MapRemoveActivity_;
import com.gs.gscontroler.setting.activity.RobotStatusActivity_;
import com.gs.gscontroler.setting.activity.RobotStatusPageActivity_;
import com.gs.gscontroler.setting.activity.VersionUpdateActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    /**
     * Left empty: all of this screen's behaviour comes from the row clicks below.
     */
    @AfterViews
    void initViews() {

    }

    @Click({R.id.gtl_setting_advanced_setting,
            R.id.gtl_setting_version,
            R.id.gtl_setting_robot_status,
            R.id.gtl_setting_basic_setting,
            R.id.gtl_setting_mapmove,
            R.id.gtl_setting_basic_sleep})
    void doClick(View v) {
        // The default intent targets RobotStatusActivity_. Only the basic-setting branch uses it
        // unchanged; every other branch replaces it or starts nothing with it.
        Intent intent = new Intent(this, RobotStatusActivity_.class);
        int id = v.getId();
        if (id == R.id.gtl_setting_version) {
            intent = new Intent(this, VersionUpdateActivity_.class);
            startActivity(intent);

        }  else if (id == R.id.gtl_setting_advanced_setting) {
            intent = new Intent(this, AdvancedSettingActivity_.class);
            startActivity(intent);

        } else if (id == R.id.gtl_setting_robot_status) {
            intent = new Intent(this, RobotStatusPageActivity_.class);
            startActivity(intent);

        } else if (id == R.id.gtl_setting_basic_setting) {
            // Adds the resource id R.string.basic_setting under the key nameStrId, so
            // RobotStatusActivity_ is reached with that extra only from this row.
            intent.putExtra("nameStrId", R.string.basic_setting);
            startActivity(intent);

        } else if (id == R.id.gtl_setting_mapmove) {
            intent = new Intent(this, MapRemoveActivity_.class);
            startActivity(intent);

        } else if (id == R.id.gtl_setting_basic_sleep) {
            // Opens the auto-sleep screen by naming the component "AutoSleep" and the action
            // "AutoSleepConfigActivity" rather than by class, so no activity from that component
            // is referenced here.
            CC.obtainBuilder("AutoSleep").setContext(this).setActionName("AutoSleepConfigActivity")
                    .build().call();
        }
    }


    /**
     * Empty because this screen holds nothing that needs releasing when it is destroyed.
     */
    @Override
    public void destoryActivity() {

    }
}
