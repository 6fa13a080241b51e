/*
 * Hosts a single rocker view and, once the views are bound, passes its changes to a new
 * GsRockerChangeListener; destoryActivity does nothing here.
 */
package com.gs.gscontroler.home.activity;

import android.annotation.SuppressLint;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.home.GsRockerChangeListener;
import com.gs.gscontroler.view.RockerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 摇杆界面
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_big_control)
public class BigControlActivity extends BaseActivity {

    @ViewById
    RockerView rcv_bigcontrol_control;

    @AfterViews
    void initViews(){
        // Called from BigControlActivity_.onViewChanged right after rcv_bigcontrol_control is
        // looked up, so the field is set by the time this runs.
        rcv_bigcontrol_control.setRockerChangeListener(new GsRockerChangeListener());
    }

    @Override
    public void destoryActivity() {

    }
}
