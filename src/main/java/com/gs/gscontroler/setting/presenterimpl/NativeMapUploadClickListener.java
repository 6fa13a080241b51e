/*
 * Upload action of a local map's popup: it uploads the map through the presenter only when the
 * robot list lacks that name, otherwise shows a toast, and closes the popup in both cases. onClick
 * wraps this body in a NativeMapUploadClickClosure passed to GsAspectX's onClickHook instead of
 * running it directly.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.StrStrBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NativeMapUploadClickListener implements View.OnClickListener {

    /**
     * Static description of onClick, built once when the class loads and reused for each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final NativeMapItemClickListener itemListener;
    final StrStrBean strStrBean;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MapRemovePresenterImpl.java", NativeMapUploadClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.setting.presenterimpl.NativeMapUploadClickListener", "android.view.View", "v", "",
                        "void"), 151);
    }

    NativeMapUploadClickListener(NativeMapItemClickListener itemListener, StrStrBean strStrBean) {
        this.itemListener = itemListener;
        this.strStrBean = strStrBean;
    }

    static final void onClick_aroundBody0(NativeMapUploadClickListener listener, View v, JoinPoint joinPoint) {
        // Reads only the robot list as last loaded, so a map added on the robot since then is not
        // seen until the next reload.
        if (!listener.itemListener.presenter.isContainsToRobot(listener.strStrBean.getDataName())) {
            listener.itemListener.presenter.uploadMap(listener.strStrBean.getDataName());
        } else {
            listener.itemListener.presenter.mView.showToast(listener.itemListener.presenter.mView.getStr(R.string.robot_has_this_map));
        }
        listener.itemListener.presenter.commonPop.dismiss();
    }

    // The click body runs through GsAspectX's click hook
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.onClickHook(new NativeMapUploadClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
