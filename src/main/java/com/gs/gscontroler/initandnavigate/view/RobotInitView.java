/*
 * Declares what the robot initialization screen exposes to its presenter. This covers the zoomable
 * map image and its matrix, and point markers added and removed. It also covers a laser marker,
 * moving and scrolling the map, the floating action sheet, a suspension window and a cancel
 * indicator.
 */
package com.gs.gscontroler.initandnavigate.view;

import android.graphics.Matrix;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.LaserPointBean;
import com.gs.gscontroler.bean.SuspensionWindowBean;
import com.gs.gscontroler.commonInter.SuspensionWindowListener;
import com.veldenia.gsview.huge.PinchImageView;

public interface RobotInitView extends BaseView {

    PinchImageView getImageView();

    int getMapHeight();

    void adapterNotify();

    void refreshView();

    /**
     * Places a marker at integer x and y with a name and id; removePoint takes only the name, so
     * callers address markers by name.
     */
    public void addPoint(int x, int y,String name,int id);

    public void removePoint(String name);

    void closeDrawer();

    void fabResource(int resource);

    void changeMaterialSheetFab(boolean isOpen);

    public void addCenterLaserView(int x, int y);

    void moveToPoint(int  x,int y);

    void scrollBy(int dx,int dy);

    void setCenterInitBtn(int type);

    void setInitLaser(LaserPointBean laserPointBean);

    /**
     * Receives the window type and its data together with the listener that handles clicks inside
     * that window.
     */
    void setSuspensionWindowType(int type, SuspensionWindowBean mSuspensionWindowBean, SuspensionWindowListener imageViewClick);

    Matrix getImageMatrix();

    void hideCancelLog();

    void  showCancelLog();

    boolean isOneFrame();

}
