/*
 * Opens a delete confirmation for one user row when its more icon is clicked, routing the click
 * through the GsAspectX click hook with a closure over the real handler. The join-point
 * description is built once, at class load. onClick packs the listener, view and join point,
 * MoreClickListenerAjcClosure1 unpacks them, and onClick_aroundBody0 hands the view a
 * DeleteDialogClickListener tied to this row's UserBean.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.commonutillib.http.UserBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final UserListAdapter adapter;
    final UserBean userBean;

    static {
        initStaticPart();
    }

    // Describes the onClick execution join point handed to GsAspectX
    private static void initStaticPart() {
        Factory factory = new Factory("UserListPresenterImpl.java", MoreClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.setting.presenterimpl.MoreClickListener", "android.view.View", "v", "",
                        "void"), 78);
    }

    MoreClickListener(UserListAdapter userListAdapter, UserBean userBean) {
        this.adapter = userListAdapter;
        this.userBean = userBean;
    }

    /**
     * The dialog listener keeps this listener, not just the name, so the username is read only
     * when the user confirms.
     */
    static final void onClick_aroundBody0(MoreClickListener listener, View v, JoinPoint joinPoint) {
        listener.adapter.presenter.mView.showDeleteDialog(new DeleteDialogClickListener(listener));
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, joinPoint};
        // The around advice decides whether the body in onClick_aroundBody0 runs
        aspect.onClickHook(new MoreClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
