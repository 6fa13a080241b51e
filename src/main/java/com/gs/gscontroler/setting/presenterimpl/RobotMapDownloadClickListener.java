/*
 * Download action of a robot map's popup: it starts the presenter's two-stage download only when
 * no local PNG has that name, otherwise shows a toast, and closes the popup either way. onClick
 * passes the body to GsAspectX's onClickHook wrapped in a RobotMapDownloadClickClosure instead of
 * running it directly.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.MapListBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RobotMapDownloadClickListener implements View.OnClickListener {

    /**
     * Static description of onClick, built once when the class loads and reused for each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final MapRemovePresenterImpl presenter;
    final MapListBean mapListBean;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MapRemovePresenterImpl.java", RobotMapDownloadClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.setting.presenterimpl.RobotMapDownloadClickListener", "android.view.View", "v", "",
                        "void"), 114);
    }

    RobotMapDownloadClickListener(MapRemovePresenterImpl mapRemovePresenter, MapListBean mapListBean) {
        this.presenter = mapRemovePresenter;
        this.mapListBean = mapListBean;
    }

    static final void onClick_aroundBody0(RobotMapDownloadClickListener listener, View v, JoinPoint joinPoint) {
        // The local list reflects the folder at its last scan, so a file added or removed
        // elsewhere since then is not seen here.
        if (!listener.presenter.isContainsToNative(listener.mapListBean.getName())) {
            listener.presenter.downloadMap(listener.mapListBean.getName());
        } else {
            listener.presenter.mView.showToast(listener.presenter.mView.getStr(R.string.native_has_this_map));
        }
        listener.presenter.commonPop.dismiss();
    }

    // The click body runs through GsAspectX's click hook
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.onClickHook(new RobotMapDownloadClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
