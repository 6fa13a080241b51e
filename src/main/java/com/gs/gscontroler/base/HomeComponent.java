package com.gs.gscontroler.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.gs.gscontroler.mapmange.activity.PointEditActivity_;
import com.gs.gscontroler.route.activity.RoutePlanActivity_;

/**
 * The CC component "Home" that path management's "new" menu calls: RTNewPathActivity opens the
 * recording choice (path or area), add_point the point editor. The "bundle" param goes into the
 * extras; without a mapName there, the current map is meant.
 */
public class HomeComponent implements IComponent {

    @Override
    public String getName() {
        return "Home";
    }

    @Override
    public boolean onCall(CC cc) {
        switch (cc.getActionName()) {
            case "RTNewPathActivity":
                startActivity(cc, RoutePlanActivity_.class);
                break;
            case "add_point":
                startActivity(cc, PointEditActivity_.class);
                break;
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.error("actionName " + cc.getActionName() + " does not support"));
                break;
        }
        return false;
    }

    static void startActivity(CC cc, Class<? extends Activity> clazz) {
        Context context = cc.getContext();
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = cc.getParamItem("bundle");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!intent.hasExtra("mapName")) {
            intent.putExtra("mapName", MainApplication.getInstance().getMapName());
        }
        context.startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }
}
