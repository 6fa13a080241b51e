/*
 * Presenter contract behind a horizontal list of paths or maps. On top of BaseListPresenter it
 * adds actions on the chosen entry, such as rename, copy, delete and freeze, plus scene binding
 * from a MapListBean and accessors for selection labels keyed by integer.
 */
package com.gs.gscontroler.home.presenter;

import com.gs.gscontroler.base.BaseListPresenter;
import com.gs.gscontroler.bean.MapListBean;
import com.gs.gscontroler.home.view.CommonHorListView;

import java.util.List;
import java.util.Map;

public interface CommonHorListPresenter extends BaseListPresenter
{
    void setView(CommonHorListView view);
    /*选中*/
    void select();
    /*路径/地图 重命名*/
    void rename();
    /*路径/地图 复制*/
    void copy();
    /*路径/地图 删除*/
    void delete();
    /*路径/地图 编辑*/
    void edit();
    /*电梯相关 更新参数*/
    void updateElevator();
    /*路径冻结*/
    void pathFreeze();

    void actionEdit();
    /*绑定场景*/
    void bindScene(MapListBean mapListBean, String bindSource);

    Map<Integer, String> getSelectString();

    List<Integer> getSelectType();
}
