/*
 * Declares what the robot initialization screen's presenter offers its view. It can start or
 * cancel initialization from a PointF and report whether initialization is in progress. It also
 * supplies a RecyclerView adapter, toggles edit mode, handles point clicks and receives raw touch
 * events.
 */
package com.gs.gscontroler.initandnavigate.presenter;

import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.base.BaseListPresenter;
import com.gs.gscontroler.view.CoordinateView;

public interface RobotInitPresenter extends BaseListPresenter {


     void initBtnClick(PointF pointF);

    void cancelInit();

    boolean isIniting();

    RecyclerView.Adapter initAdapter1();

    void clickEdit( boolean edit);

     void pointViewClick(CoordinateView coordinateView);

    void onTouchEvent(MotionEvent event);
}
