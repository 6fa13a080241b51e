/*
 * Presenter contract for drawing multi-route graphs: it validates a route bean asynchronously
 * through an Action1 callback, checks whether special items may be added, and finishes with the
 * result bean.
 */
package com.gs.gscontroler.route.presenter;

import com.gs.gscontroler.base.BaseListPresenter;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.bean.RouteSpecialCheckBean;

import rx.functions.Action1;

public interface RouteMultiDrawPresenter extends BaseListPresenter {
    void finish(RouteMultiBean msg);

    void validate(RouteMultiBean bean, Action1<Boolean> o);

    void isCanAdd(RouteSpecialCheckBean checkBean, int action);

    void setRouteName(String routeName);

    void tGraphAdd();

    void tGraphClear();

    void setViewType(int viewType);
}
