/*
 * Route-driving screen contract: place the robot at x, y with a heading, give the map height, show
 * and update progress with an end flag, close the drawer and clear the path.
 */
package com.gs.gscontroler.route.view;

import com.gs.gscontroler.base.BaseView;

public interface RouteDriveView extends BaseView {

    void setLocation(float x, float y, double robot_theta);

    float getMapHeight();

    void showProgress();

    void updateProgress(int percent, boolean isEnd);

    boolean isStains();

    void closeDrawer();

    void setIsStart(boolean boo);

    void clearPathView();

    void showInputView();
}
