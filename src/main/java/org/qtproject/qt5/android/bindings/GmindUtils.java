package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.veldenia.commonutillib.base.GsCommSDK;
import com.veldenia.commonutillib.util.AppLog;
import com.veldenia.commonutillib.util.AppManager;
import com.veldenia.commonutillib.util.DhhKotlinKitKt;
import com.veldenia.commonutillib.util.GsMMKV;
import com.veldenia.commonutillib.util.ShellUtils;
import com.veldenia.commonutillib.util.ShellUtils.CommandResult;
import com.veldenia.gmind.R;

public class GmindUtils {
    static double densityDpi = 0.1;
    public static double init(Context context) {
        densityDpi = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        return densityDpi;
    }
    public static double getDensityDpi(){
        return densityDpi;
    }

    public static boolean checkGmindPermission(Activity activity) {
        boolean gmindPermission = GsMMKV.INSTANCE.getMmkv().getBoolean("is_gmind", true);
        boolean rootPermission = ShellUtils.checkRootPermission();
        AppLog.collect("[gmind]: gmindPermission: " + gmindPermission + " rootPermission: " + rootPermission);
        if (GsCommSDK.INSTANCE.supportCarPad()) {
            View main = activity.getWindow().getDecorView();
            View drawerView = main.findViewById(R.id.dl_base_drawer);
            drawerView.setVisibility(View.GONE);
            new Handler().postDelayed(() -> {
                AppLog.collect("[gmind]: jump gmind");
                AppManager.Companion.hideSystemBar();
                Intent intent = new Intent();
                intent.setClass(activity,QtActivity.class);
                activity.startActivity(intent);
            }, 2000);

            return true;
        } else {
            AppLog.collect("[gmind]: jump gsnav");
            return false;
        }
    }

    // 代理配置相关
    private static final String PROXY_HOST = "10.7.5.88";
    private static final int PROXY_PORT = 8888;

    public static void openProxy(ProxyListener listener) {
        try {
            // 创建异步任务来执行代理设置
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    CommandResult result = setProxy();
                    return result.successMsg == "Success";
                }

                @Override
                protected void onPostExecute(Boolean isSuccess) {
                    if (listener != null) {
                        listener.proxyStatus(isSuccess);
                    }
                }
            };

            // 执行异步任务
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeProxy(ProxyListener listener) {
        try {
            // 创建异步任务来执行清除代理
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    CommandResult result = clearProxy();
                    return result.successMsg == "Success";
                }

                @Override
                protected void onPostExecute(Boolean isSuccess) {
                    if (listener != null) {
                        listener.proxyStatus(isSuccess);
                    }
                }
            };

            // 执行异步任务
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static CommandResult setProxy() {
        String command = "settings put global http_proxy " + PROXY_HOST + ":" + PROXY_PORT;
        return ShellUtils.execCommandOnRoot(command);
    }

    private static CommandResult clearProxy() {
        String command = "settings put global http_proxy :0";
        return ShellUtils.execCommandOnRoot(command);
    }

    interface ProxyListener {
        void proxyStatus(boolean isSuccess);
    }

    public static void addStartRobotShell() {
        if (!ShellUtils.checkRootPermission()) return;

        DhhKotlinKitKt.runOnBack(() -> {
            CommandResult checkShellCmdResult = ShellUtils.execCommandOnRoot("cat system/bin/install-recovery.sh");
            if (checkShellCmdResult.result != 0) {
                return null;
            }
            if (!checkShellCmdResult.successMsg.contains("http_proxy :0")) {
                ShellUtils.execCommandOnRoot(
                        "mount -o rw,remount /system",
                        "echo 'until [ \"$(getprop sys.boot_completed)\" = \"1\" ]; do sleep 1; done' >> /system/bin/install-recovery.sh",
                        "echo 'settings put global http_proxy :0' >> /system/bin/install-recovery.sh"
                );
            }
            return null;
        });
    }
}
