/*
 * Multi-point route drawing contract: load positions and a RouteMultiBean, connect lines, clear
 * everything, read the route name and map height, and prompt for path or point names, with no
 * progress reporting.
 */
package com.gs.gscontroler.route.view;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;

import java.util.List;

public interface RouteMultiDrawView extends BaseView {

    void connectLine();//画线

    void setSpecialData();

    void setPositionListBeen(List<PositionListBean> positionListBeen);

    void setRouteMultiBean(RouteMultiBean routeMultiBean, int activityType);

    void connectPositionLine();

    void clearView();//清除全部

    String getRouteName();

    int getMapHeight();

    void showInputPathNameView();

    void showInputPointNameView();//没有输入路线 无法连接地点 直接输入地点时
}
