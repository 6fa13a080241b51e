/*
 * Presenter contract for real-time auto-cover paths on a map: loading the list, fetching one by
 * name, generating, updating and checking names.
 */
package com.gs.gscontroler.route.presenter;

import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.gs.gscontroler.base.BasePresenter;

public interface RTAutoCoverCreatePresenter extends BasePresenter {
    void getRealTimeCoverBean(String mapName,String pathName);

    void generate(RealTimeAutoCover cover, boolean isSave);

    void update(RealTimeAutoCover pathVo);

    boolean isUsed(String pathName);

    void getRTACList(String mapName);
}
