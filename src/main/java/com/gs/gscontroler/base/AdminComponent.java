package com.gs.gscontroler.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.gs.gscontroler.home.activity.CommonHorListActivity_;
import com.gs.gscontroler.home.activity.MainActivity_;
import com.gs.gscontroler.home.activity.PathManagementActivity_;
import com.gs.gscontroler.home.activity.SettingActivity_;
import com.gs.gscontroler.home.presenterimpl.MapSelectPresenterImpl;
import com.gs.gscontroler.mapmange.activity.MapEditActivity_;
import com.gs.gscontroler.mapmange.activity.PointEditActivity_;
import com.gs.gscontroler.mapmange.activity.ScanMapActivity_;
import com.gs.gscontroler.util.DeviceUtil;
import com.gs.gscontroler.util.KUtilsHelp;
import com.veldenia.commonutillib.util.ShellUtils;

import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

public class AdminComponent implements IComponent {


    static {
        // Runs once, when the class is loaded, on an RxJava io thread so the root shell calls stay
        // off the caller's thread. The uninstall runs only when root is available and the device
        // is a sweeper.
        Schedulers.io().scheduleDirect(() -> {
            if (ShellUtils.checkRootPermission() && DeviceUtil.isSweeperDevice()) {
                ShellUtils.execCommandOnRoot("pm uninstall com.gs.gscontrol");
            }
        });
    }

    @Override
    public String getName() {
        return "AdminControl";
    }
    @Override
    public boolean onCall(CC cc) {
        // Activity actions reply through startActivity. "attach" and "init" send no CC result.
        switch (cc.getActionName()) {
            case "MainActivity":
                startActivity(cc, MainActivity_.class);
                break;
            case "ScanMapActivity":
                startActivity(cc, ScanMapActivity_.class);
                break;
            case "MapEditActivity":
                startActivity(cc, MapEditActivity_.class);
                break;
            case "PointEditActivity":
                startActivity(cc, PointEditActivity_.class);
                break;
            case "PathManagementActivity":
                startActivity(cc, PathManagementActivity_.class);
                break;
            case "CommonHorListActivity":
                startActivity(cc, CommonHorListActivity_.class);
                break;
            case "SettingActivity":
                startActivity(cc, SettingActivity_.class);
                break;
            case "attach":
                MainApplication.getInstance().attachBaseContext(cc.getContext());
                break;
            case "init":
                MainApplication.getInstance().init();
                break;
            case "showDebugDialog":
                // The success result is sent only once the dialog's callback runs, not when the
                // dialog opens.
                KUtilsHelp.INSTANCE.showDebugDialog(cc.getContext(), () -> {
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                    return Unit.INSTANCE;
                });
                return true;
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.error("actionName " + cc.getActionName() + " does not support"));
                break;
        }
        return false;
    }


    private <T extends Activity> void startActivity(CC cc, Class<T> clazz) {
        Context context = cc.getContext();
        Intent intent = new Intent(context, clazz);
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // CommonHorListActivity_ is given the presenter class as a Serializable extra under
        // "classZ".
        if (clazz==CommonHorListActivity_.class){
            intent.putExtra("classZ", MapSelectPresenterImpl.class);
        }
        Bundle bundle = (Bundle) cc.getParamItem("bundle");
        if (bundle != null) {
            intent.putExtras(bundle);
            // putExtras has already copied "mapName". This cast throws ClassCastException if the
            // bundle holds a non-String value under that key.
            intent.putExtra("mapName",(String) bundle.get("mapName"));
        }
        context.startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }
}
