/*
 * Sets the layout of RobotStatusPageActivity, binds its tab bar and view pager, then calls
 * initViews. onCreate installs its own notifier only for the span of super.onCreate, so listeners
 * registered there attach to it. setContentView later fires that notifier, which runs
 * onViewChanged.
 */
package com.gs.gscontroler.setting.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gs.gscontroler.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of RobotStatusPageActivity that sets its layout and binds the tab bar and the pager
 * before initViews runs; SettingActivity starts this class.
 */
public final class RobotStatusPageActivity_ extends RobotStatusPageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, and it is restored after
        // super.onCreate, so other code keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView is overridden below, so this call both inflates the layout and triggers
        // the binding; the two view fields stay null until then.
        setContentView(R.layout.activity_robot_status_page);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong type for an id fails where the caller assigns the result, not
        // here.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tl_robot_status_page_tab = ((TabLayout) hasViews.internalFindViewById(R.id.tl_robot_status_page_tab));
        vp_robot_status_container = ((ViewPager) hasViews.internalFindViewById(R.id.vp_robot_status_container));
        initViews();
    }
}
