/*
 * Boots the app process: onCreate readies MMKV storage, runs init(), lets GsAPP start, sets the
 * screen design size and registers the CC components. init() sets up SharedUtil on the calling
 * thread, then hands folder creation, the description table and the lock-time default to an RxJava
 * IO worker, so those finish some time after onCreate returns. The object also keeps shared state
 * that other code reads through getInstance(): the app status pushed over RxBus, the sweeper
 * width, and the map and path names, where the map name falls back to GsSDK. The
 * goInitialPointPage methods call into the "Easy" CC component to open the initial positioning
 * screen.
 */
package com.gs.gscontroler.base;

import android.content.Context;
import android.os.Bundle;

import com.billy.cc.core.component.CC;
import com.veldenia.commonutillib.base.GsAPP;
import com.veldenia.commonutillib.util.GsMMKV;
import com.veldenia.commonutillib.util.GsToastKt;
import com.veldenia.commonutillib.util.ScreenCompat;
import com.veldenia.gsdatalib.GsSDK;
import com.gs.cleanconfiguration.CleanConfigurationComponentCC;
import com.gs.datamanager.DataManagerComponent;
import com.gs.delaytasksetting.DelayTaskComponentCC;
import com.veldenia.easy.EasyComponent;
import com.veldenia.elevator.ElevatorComponent;
import com.veldenia.gsnav.NavComponent;
import com.veldenia.healthmonitoring.HealthMonitoringComponent;
import com.veldenia.lockscreen.LockScreenComponent;
import com.gs.pathpointmanager.PathAndPointManagerComponent;
import com.gs.menulibrary.di.MenuComponentCC;
import com.brabevan.settingmodule.SettingComponentCC;
import com.veldenia.autosleep.AutoSleepComponent;
import com.veldenia.networkmanager.NetworkMangerComponent;
import com.veldenia.ecobotconfig.EcobotConfigComponent;
import com.veldenia.polishermodule.PolisherComponent;
import com.veldenia.manager.ManagerModuleComponent;
import com.gs.operationalvideo.OperationalVideoComponent;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.rxlifecycle.RxLifecycle;
import com.gs.gscontroler.bean.DescriptionBean;
import com.gs.gscontroler.http.HttpHelper;
import com.gs.gscontroler.util.BitmapManager;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.FileUtil;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.util.SharedUtil;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Process-wide application object (the manifest's). getInstance() hands out the object Android
 * created once onCreate has run. GsAPP's start runs in super.onCreate().
 */
public class MainApplication extends GsAPP {
    /**
     * Set first thing in onCreate, so code run from init(), GsAPP's start or the components
     * reaches this object through getInstance().
     */
    private static MainApplication instance;
    /**
     * Holds this default only until init() replaces it with getPackageName().
     */
    public static String packageName = "com.veldenia.gsnav";
    /**
     * Volatile so a width written on one thread is seen by readers on other threads; it stays 0.75
     * until something assigns it.
     */
    public static volatile float sweeperWidth = 0.75F;
    /**
     * Starts as "NO_MAP" and is then replaced by each String that arrives under CHANGE_APP_STATUS
     * (subscription made in init()).
     */
    public String sweeperStatus = "NO_MAP";
    /**
     * Empty means there is no local name, and getMapName then asks GsSDK instead.
     */
    private String mapName = "";
    private String pathName = "";
    public String editMapName = "";

    /**
     * Filled on the IO worker started by init(), so it is null until that worker has run
     * initDescriptionMap.
     */
    private Map<String, DescriptionBean> descriptionMap;

    @Override
    public void onCreate() {
        // GsMMKV is initialised before init() and before super.onCreate(), which runs GsAPP's
        // start, so both run after it is set up.
        instance = this;
        GsMMKV.INSTANCE.init(this);
        init();
        super.onCreate();
        // Screens and dialogs are laid out for the pad's 1920x1080 design size (GsBaseDialog reads it).
        ScreenCompat.init(this, 1920, 1080, true);
        // No build plugin registers the CC components: every component in the build is named here.
        CC.init(this, new NavComponent(), new EasyComponent(), new HealthMonitoringComponent(), new LockScreenComponent(), new MenuComponentCC(),
                new ElevatorComponent(), new PathAndPointManagerComponent(),
                new CleanConfigurationComponentCC(), new DataManagerComponent(), new DelayTaskComponentCC(), new SettingComponentCC(),
                new AdminComponent(), new HomeComponent(), new TaskSelectionComponentCC(),
                new AutoSleepComponent(), new NetworkMangerComponent(), new EcobotConfigComponent(), new PolisherComponent(),
                new ManagerModuleComponent(), new OperationalVideoComponent());
    }

    /**
     * 初始化
     */
    public void init() {
        Debug.d("MainApplication", "Application is start");
        packageName = getPackageName();
        // SharedUtil is initialised on the calling thread before the worker is scheduled, so
        // initData on the worker can already read and write through it.
        SharedUtil.init(this);
        // createWorker() gives a worker on RxJava's IO pool; the three steps run there one after
        // another, off the main thread, and onCreate does not wait for them.
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override public void call() {
                initSDDir();
                initDescriptionMap();
                initData();
            }
        });
        BitmapManager.getInstance().clearAllDiskCache();
        HttpHelper.clearDiskDataCache();
        RxLifecycle.injectRxLifecycle(this);
        // The subscription is kept for the whole process. No observeOn is applied, so
        // sweeperStatus is written on whatever thread RxBus delivers the String on.
        RxBus.getDefault().toObservable(RxBusType.home.CHANGE_APP_STATUS, String.class)
            .subscribe(status -> getInstance().sweeperStatus = status.toString());
    }

    @Override
    protected void attachBaseContext(Context base) {
        Debug.d("zyxGsControl", "attach base context");
        super.attachBaseContext(base);
    }

    /**
     * 初始化 SharePreference
     */
    private void initData() {
        // A stored 0 counts as unset and becomes 600 * 1000 = 600000 ms, i.e. ten minutes. A lock
        // time saved as 0 is therefore replaced on the next start.
        if (SharedUtil.getLong(SharedFileName.savevalues.SCREEN_LOCK_TIME) == 0) {
            SharedUtil.putLong(SharedFileName.savevalues.SCREEN_LOCK_TIME, 600 * 1000L);
        }
    }

    /**
     * 初始化存储文件夹
     */
    private void initSDDir() {
        // Runs on the IO worker, so a screen opened right after launch can run before these eight
        // folders have been requested.
        FileUtil.createSDDir(CatalogPath.MAPPATH);
        FileUtil.createSDDir(CatalogPath.DOWNLOADPATH);
        FileUtil.createSDDir(CatalogPath.MAPPNGMOVEPATH);
        FileUtil.createSDDir(CatalogPath.MAPFILEMOVEPATH);
        FileUtil.createSDDir(CatalogPath.RECORD_BAG_PAHT);
        FileUtil.createSDDir(CatalogPath.ROS_LOG_PATH);
        FileUtil.createSDDir(CatalogPath.WEBSOCKETLOG);
        FileUtil.createSDDir(BitmapManager.GS_MAP_CACHE_PATH);
    }

    /**
     * Returns the object stored by onCreate. While instance is null it builds a plain
     * MainApplication with new and keeps it; that object is not the one Android set up and has no
     * base context attached.
     */
    public static MainApplication getInstance() {
        if (instance == null) {
            instance = new MainApplication();
        }
        return instance;
    }

    public static void showToast(String message) {
        GsToastKt.normalToast(message);
    }

    /**
     * Returns the local field when it is non-empty; otherwise the result comes from GsSDK's
     * current map name.
     */
    public String getMapName() {
        if (mapName.isEmpty()) {
            return GsSDK.INSTANCE.getCurrentMapName();
        }
        return mapName;
    }

    /**
     * A null name is turned into an empty string before it reaches GsSDK.setCurrentMapName.
     */
    public void setMapName(String mapName) {
        if (mapName == null) {
            mapName = "";
        }
        GsSDK.INSTANCE.setCurrentMapName(mapName);
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    /**
     * Rebuilds the table from scratch each time it runs, keyed by device part, action or parameter
     * name. Each DescriptionBean gets a text, two string ids, a title string id and a drawable id;
     * the groups below differ in which of these they fill.
     */
    private void initDescriptionMap() {
        descriptionMap = new HashMap<>();
        // Device switch entries: empty text, then a pair of state labels (for the brake, down and
        // up) and a title string.
        descriptionMap.put("braker",
            new DescriptionBean("", R.string.down, R.string.up, R.string.braker, R.drawable.basic_setting));
        descriptionMap.put("auto_mode",
            new DescriptionBean("", R.string.on, R.string.off, R.string.auto_mode, R.drawable.basic_setting));
        descriptionMap.put("brush_motor",
            new DescriptionBean("", R.string.spin, R.string.stop, R.string.brush_spin, R.drawable.basic_setting));
        descriptionMap.put("brush_down",
            new DescriptionBean("", R.string.out, R.string.in, R.string.brush, R.drawable.basic_setting));
        descriptionMap.put("left_spread",
            new DescriptionBean("", R.string.out, R.string.in, R.string.left_brush, R.drawable.basic_setting));
        descriptionMap.put("right_spread",
            new DescriptionBean("", R.string.out, R.string.in, R.string.right_brush, R.drawable.basic_setting));
        descriptionMap.put("squeegee_down",
            new DescriptionBean("", R.string.down, R.string.up, R.string.squeegee, R.drawable.basic_setting));
        descriptionMap.put("squeegee_motor",
            new DescriptionBean("", R.string.on, R.string.off, R.string.fan, R.drawable.basic_setting));
        descriptionMap.put("detergent_motor",
            new DescriptionBean("", R.string.on, R.string.off, R.string.detergent_motor, R.drawable.basic_setting));
        descriptionMap.put("spray_motor",
            new DescriptionBean("", R.string.on, R.string.off, R.string.device_status_spray_motor,
                R.drawable.basic_setting));
        descriptionMap.put("left_fan",
            new DescriptionBean("", R.string.on, R.string.off, R.string.left_fan, R.drawable.basic_setting));
        descriptionMap.put("right_fan",
            new DescriptionBean("", R.string.on, R.string.off, R.string.right_fan, R.drawable.basic_setting));
        descriptionMap.put("led_light",
            new DescriptionBean("", R.string.on, R.string.off, R.string.led_light, R.drawable.basic_setting));
        descriptionMap.put("valve",
            new DescriptionBean("", R.string.on, R.string.off, R.string.valve, R.drawable.basic_setting));
        // Level entries carry a /device/scrubber/... path as their text and 0 for both state-label
        // ids.
        descriptionMap.put("brush_pressure_level",
            new DescriptionBean("/device/scrubber/brush_pressure_level", 0, 0,
                R.string.device_status_brush_pressure_level, R.drawable.basic_setting));
        descriptionMap.put("water_level",
            new DescriptionBean("/device/scrubber/water_level", 0, 0, R.string.water_level,
                R.drawable.basic_setting));
        descriptionMap.put("fan_level",
            new DescriptionBean("/device/scrubber/fan_level", 0, 0, R.string.fan_level, R.drawable.basic_setting));
        descriptionMap.put("detergent_level",
            new DescriptionBean("/device/scrubber/detergent_level", 0, 0, R.string.detergent_level,
                R.drawable.basic_setting));
        descriptionMap.put("brush_spin_level",
            new DescriptionBean("/device/scrubber/brush_spin_level", 0, 0, R.string.spin_level,
                R.drawable.basic_setting));
        // Action keys are capitalised while device and parameter keys are lower case; HashMap
        // lookups are case-sensitive, so "pause" would not find "Pause".
        descriptionMap.put("Pause", new DescriptionBean("", 0, 0, R.string.pause_des, R.drawable.basic_setting));
        descriptionMap.put("PlaySound", new DescriptionBean("", 0, 0, R.string.play_voice, R.drawable.basic_setting));
        descriptionMap.put("Rotate2d", new DescriptionBean("", 0, 0, R.string.rotate2d, R.drawable.basic_setting));
        descriptionMap.put("RotateTo2d", new DescriptionBean("", 0, 0, R.string.rotateto2d, R.drawable.basic_setting));
        descriptionMap.put("StopSound", new DescriptionBean("", 0, 0, R.string.stop_sound, R.drawable.basic_setting));
        descriptionMap.put("Wander", new DescriptionBean("", 0, 0, R.string.random_roaming, R.drawable.basic_setting));
        descriptionMap.put("ModifyConfig",
            new DescriptionBean("", 0, 0, R.string.modify_config, R.drawable.basic_setting));
        // Parameter entries keep a unit text ("ms", "°", "m" or empty) and 0 as drawable, where
        // the entries above all use basic_setting.
        descriptionMap.put("millisecond", new DescriptionBean("ms", 0, 0, R.string.time, 0));
        descriptionMap.put("sound", new DescriptionBean("", 0, 0, R.string.voice, 0));
        descriptionMap.put("language", new DescriptionBean("", 0, 0, R.string.language, 0));
        descriptionMap.put("loop", new DescriptionBean("", 0, 0, R.string.loop, 0));
        descriptionMap.put("stop_all", new DescriptionBean("", 0, 0, R.string.stop_all, 0));
        descriptionMap.put("rotation", new DescriptionBean("°", 0, 0, R.string.rotation, 0));
        descriptionMap.put("distance", new DescriptionBean("m", 0, 0, R.string.distance, 0));
    }

    /**
     * Hands out the map itself, so a change made by one caller is seen by all; null before
     * initDescriptionMap has run on the worker.
     */
    public Map<String, DescriptionBean> getDescriptionMap() {
        return descriptionMap;
    }

    /**
     * Asks the CC component named "Easy" for its "InitialPositioningActivity" action, using the
     * given context.
     */
    public void goInitialPointPage(Context context) {
        CC.obtainBuilder("Easy")
                .setContext(context)
                .setActionName("InitialPositioningActivity")
                .build()
                .call();
    }

    /**
     * Same call as the overload above, with the bundle passed as the "bundle" parameter.
     */
    public void goInitialPointPage(Context context, Bundle bundle) {
        CC.obtainBuilder("Easy")
                .setContext(context)
                .setActionName("InitialPositioningActivity")
                .addParam("bundle", bundle)
                .build()
                .call();
    }

    /**
     * Returns true on every call; there is no condition behind it.
     */
    public boolean isSweeper() {
        return true;
    }
}
