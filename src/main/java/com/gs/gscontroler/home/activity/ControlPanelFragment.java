/*
 * Fragment form of the rocker screen: it uses the same layout as BigControlActivity and, once the
 * views are bound, passes rocker changes to a new GsRockerChangeListener.
 */
package com.gs.gscontroler.home.activity;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseFragment;
import com.gs.gscontroler.home.GsRockerChangeListener;
import com.gs.gscontroler.view.RockerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 摇杆界面
 */
@EFragment(R.layout.activity_big_control)
public class ControlPanelFragment extends BaseFragment {

    @ViewById
    RockerView rcv_bigcontrol_control;

    @AfterViews
    void initViews(){
        // Called from ControlPanelFragment_.onViewChanged after the lookup, so it runs again each
        // time the fragment's view is recreated.
        rcv_bigcontrol_control.setRockerChangeListener(new GsRockerChangeListener());
    }

    @Override
    public void destoryActivity() {

    }

}
