/*
 * Screen contract for a RealTimeAutoCover map: callers set the map, then append live updates, or
 * reset it.
 */
package com.gs.gscontroler.route.view;

import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover;
import com.gs.gscontroler.base.BaseView;

public interface RTAutoCoverView extends BaseView {
    void setMap(RealTimeAutoCover map);

    void addRealTimeData(RealTimeAutoCover map);

    void reset();
}
