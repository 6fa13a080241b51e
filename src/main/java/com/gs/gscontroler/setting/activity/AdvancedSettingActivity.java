/*
 * Advanced settings menu that sends each tapped row to its destination. AndroidAnnotations binds
 * the layout, the two GsTextLine fields and the click handler. doClick compares the view id, then
 * either starts an activity in this package or asks the CC component bus to open a named action in
 * another component.
 */
package com.gs.gscontroler.setting.activity;

import android.content.Intent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.view.GsTextLine;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_advanced_setting)
public class AdvancedSettingActivity extends BaseActivity {


    @ViewById
    GsTextLine gtl_user_management, gtl_setting_motor_config;

    /**
     * Runs once views are bound and listeners attached; it has no setup to do.
     */
    @AfterViews
    void initViews() {
    }

    /**
     * An id added to this list without a matching branch below does nothing when tapped.
     */
    @Click({R.id.gtl_setting_config, R.id.gtl_setting_robot_wifi_manage, R.id.gtl_user_management, R.id.gtl_setting_motor_config, R.id.gtl_setting_safe_distance})
    void doClick(View view) {
        final int id = view.getId();
        if (id == R.id.gtl_user_management) {
            startActivity(new Intent(this, UserManagementActivity_.class));
        } else if (id == R.id.gtl_setting_config) {
            // Opened through CC by component name and action name strings, not a class reference,
            // so both strings must match what the target registers.
            CC.obtainBuilder("EcobotConfig")
                    .setContext(this)
                    .setActionName("EcobotConfigActivity")
                    .build()
                    .call();
        } else if (id == R.id.gtl_setting_robot_wifi_manage) {
            CC.obtainBuilder("SettingComponentCC")
                    .setContext(this)
                    .setActionName("ApInputActivity")
                    .build().call();
        } else if (id == R.id.gtl_setting_safe_distance) {
            startActivity(new Intent(this, SafeDistanceActivity_.class));
        } else if (id == R.id.gtl_setting_motor_config) {
            startActivity(new Intent(this, MotorConfigActivity_.class));
        }
    }

    /**
     * Overrides the BaseActivity hook with no cleanup.
     */
    @Override
    public void destoryActivity() {

    }
}
