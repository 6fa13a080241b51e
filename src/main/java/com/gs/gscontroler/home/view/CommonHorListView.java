package com.gs.gscontroler.home.view;

import android.view.View;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.MapListBean;

import java.util.HashMap;

/**
 * View contract for a screen that shows map data in a horizontal list. Implementors must provide
 * everything except scrollToVisible, whose default does nothing.
 */
public interface CommonHorListView extends BaseView {
    /**
     * 设置头部标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 清空所有数据
     */
    void clearAll();

    /**
     * 设置头部返回按钮的点击侦听器，用户自行实现
     */
    void setTitleLeftBtnOnClick();

    /**
     * 获取单个地图高度
     * @return int 地图高度
     */
    int getMapHeight();

    /**
     * 设置地图数据
     *
     * @param mapName 当前地图
     */
    void setMap(MapListBean mapName);

    /**
     * 滚动到指定位置
     *
     * @param position 位置
     */
    default void scrollToVisible(int position) {
    }

    /**
     * 获取地图上层信息
     * @return HashMap<String, String>
     */
    HashMap<String, String> getExtra();

    /**
     * 设置添加控件的点击事件
     *
     * @param listener
     * @param title
     */
    void setAdd(View.OnClickListener listener, String title);

    /**
     * 显示电梯修改操作
     *
     * @param show 是否显示
     */
    void showUpdateElevator(boolean show);
}
