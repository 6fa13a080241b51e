package com.gs.gscontroler.base;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.gs.gscontroler.route.activity.RouteStainsPlanActivity_;
import com.veldenia.easy.maplist.search.MapListSearchActivity;

/**
 * The CC component "TaskSelectionComponentCC": MapSearcherActivity opens the map search (its
 * answer comes back on RxBus 5711), DriveStainsActivity the choice of a stains task (graph area
 * or recording) on the current map.
 */
public class TaskSelectionComponentCC implements IComponent {

    @Override
    public String getName() {
        return "TaskSelectionComponentCC";
    }

    @Override
    public boolean onCall(CC cc) {
        switch (cc.getActionName()) {
            case "MapSearcherActivity":
                HomeComponent.startActivity(cc, MapListSearchActivity.class);
                break;
            case "DriveStainsActivity":
                HomeComponent.startActivity(cc, RouteStainsPlanActivity_.class);
                break;
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.error("actionName " + cc.getActionName() + " does not support"));
                break;
        }
        return false;
    }
}
