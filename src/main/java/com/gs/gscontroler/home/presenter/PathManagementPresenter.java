/*
 * Presenter contract for path management: loading data, acting on the selected path's attributes,
 * materials, stains and deploy status, and supplying click listeners keyed by string.
 */
package com.gs.gscontroler.home.presenter;

import android.view.View;

import com.gs.gscontroler.base.BasePresenter;
import com.gs.gscontroler.bean.StainsConfigBean;

import java.util.Map;

public interface PathManagementPresenter extends BasePresenter
{
    Map<String, View.OnClickListener> getPopMap();

    void requestData();

    void edit();

    void rename();

    void regenerate();

    void delete();

    void select();

    void getSupportAttrs();

    void updateMaterialToPath(String materialId);

    void configStains(StainsConfigBean stainsConfigBean);

    void updateDeployStatus();

    void resetPositionCheck();

    Object getSelectData();

    Object getSelectBean();
}
