/*
 * Delete action of a local map's popup: it removes the map's PNG and .tar.gz archive from the
 * device, drops the entry from the presenter's local list, refreshes both adapters and closes the
 * popup. onClick does not run this body itself; it wraps it in a NativeMapDeleteClickClosure
 * passed to GsAspectX's onClickHook, so the body runs only when the hook invokes that closure.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;
import com.gs.gscontroler.base.CatalogPath;
import com.gs.gscontroler.bean.StrStrBean;
import com.gs.gscontroler.util.FileUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NativeMapDeleteClickListener implements View.OnClickListener {

    /**
     * Static description of onClick, built once when the class loads and reused for each click's
     * join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final NativeMapItemClickListener itemListener;
    final StrStrBean strStrBean;
    /**
     * Adapter position captured when the popup opened, used to report the removal.
     */
    final int position;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MapRemovePresenterImpl.java", NativeMapDeleteClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.gs.gscontroler.setting.presenterimpl.NativeMapDeleteClickListener", "android.view.View", "v", "",
                        "void"), 162);
    }

    NativeMapDeleteClickListener(NativeMapItemClickListener itemListener, StrStrBean strStrBean, int position) {
        this.itemListener = itemListener;
        this.strStrBean = strStrBean;
        this.position = position;
    }

    static final void onClick_aroundBody0(NativeMapDeleteClickListener listener, View v, JoinPoint joinPoint) {
        FileUtil.deleteFileByPath(CatalogPath.MAPPNGMOVEPATH + listener.strStrBean.getDataName());
        FileUtil.deleteFileByPath(CatalogPath.MAPFILEMOVEPATH + listener.strStrBean.getDataName() + ".tar.gz");
        // The local adapter is told of one removal at the captured position, and the robot adapter
        // is refreshed because its already-downloaded icons read this list.
        listener.itemListener.presenter.nativeMapList.remove(listener.strStrBean);
        listener.itemListener.presenter.nativeMapAdapter.notifyItemRemoved(listener.position);
        listener.itemListener.presenter.robotMapAdapter.notifyDataSetChanged();
        listener.itemListener.presenter.commonPop.dismiss();
    }

    // The click body runs through GsAspectX's click hook
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        GsAspectX aspect = GsAspectX.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.onClickHook(new NativeMapDeleteClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
