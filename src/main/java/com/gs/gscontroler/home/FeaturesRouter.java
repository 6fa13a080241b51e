/*
 * Keeps a fixed catalogue of nine home-screen features. Each entry is a FeaturesBean holding a
 * type code, a display name, a target class name or path string, a robot-side key and an icon. One
 * shared instance is built on the first getInstance call and fills the list in constructor order.
 * Callers then look entries up by type code or by robot-side key, and changeFieaturesListStatus
 * switches seven of them to enabled. Display names are read from string resources through
 * MainApplication when the class loads, so the application instance must exist before any member
 * of this class is first touched.
 */
package com.gs.gscontroler.home;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.bean.FeaturesBean;
import com.gs.gscontroler.home.activity.CommonHorListActivity_;
import com.gs.gscontroler.home.activity.PathManagementActivity_;
import com.gs.gscontroler.home.activity.SettingActivity_;
import com.gs.gscontroler.initandnavigate.activity.RobotInitActivity_;
import com.gs.gscontroler.mapmange.activity.ScanMapActivity_;
import com.gs.gscontroler.route.activity.RouteDriveActivity_;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 路由，配置配置信息
 */

public class FeaturesRouter {

    /**
     * Set on the first getInstance call and reused by every later call.
     */
    private static FeaturesRouter instance;
    private List<FeaturesBean> featuresBeanList = new ArrayList<>();
    /**
     * The *ROBOTNAME strings are the keys that the String lookups match against, and the *TYPE
     * ints are the codes that getFeaturesPath(int) matches. All nine of each are distinct, so each
     * lookup hits at most one entry.
     */
    public static final String ROBOTINITROBOTNAME = "ROBOT_INIT";
    public static final int ROBOTINITTYPE = 0;

    public static final String SCANMAPROBOTNAME = "SCAN_MAP";
    public static final int SCANMAPTYPE = 1;

    public static final String ROBOTSETTINGROBOTNAME = "ROBOT_SETTING";
    public static final int ROBOTSETTINGTYPE = 7;

    //地图管理
    public static final String MAPMANAGERROBOTNAME = "MAP_MANAGER";
    public static final int MAPMANAGERTYPE = 13;

    // 路径与点位管理
    public static final String ROUTEDRIVEROBOTNAME = "RECORD_PATH";
    public static final int ROUTEDRIVETYPE = 18;

    // 驱动路径
    public static final String DRIVEROBOTNAME = "DRIVE_PATH";
    public static final int DRIVETYPE = 20;

    // 外设管理
    public static final String PERIPHERALROBOTNAME = "PERIPHERAL_MANAGER";
    public static final int PERIPHERALTYPE = 21;

    // 部署模式
    public static final String DEPLOY_ROBOT_NAME = "DEPLOY_MODE";
    public static final int DEPLOY_TYPE = 22;

    // 站点管理
    public static final String SITEROBOTNAME = "SITE_SETTING";
    public static final int SITETYPE = 23;

    /**
     * Resolved once when the class is initialised, so a later change of locale does not update
     * these names.
     */
    public static final String ROBOTINITNAME = MainApplication.getInstance().getString(R.string.init_robot);
    public static final String ROBOTINITPATH = RobotInitActivity_.class.getName();
    public static final int ROBOTINITICON = R.drawable.gaussian_scanmap_initial;

    public static final String SCANMAPNAME = MainApplication.getInstance().getString(R.string.scan_map);
    public static final String SCANMAPPATH = ScanMapActivity_.class.getName();
    public static final int SCANMAPICON = R.drawable.gaussian_main_scanmap;

    public static final String ROBOTSETTINGNAME = MainApplication.getInstance().getString(R.string.robot_setting);
    public static final String ROBOTSETTINGPATH = SettingActivity_.class.getName();
    public static final int ROBOTSETTINGICON = R.drawable.gaussian_main_setup;

    public static final String MAPMANAGERNAME = MainApplication.getInstance().getString(R.string.map_manager);
    public static final String MAPMANAGERPATH = CommonHorListActivity_.class.getName();
    public static final int MAPMANAGERICON = R.drawable.gaussian_title_map;

    public static final String ROUTEDRIVENAME = MainApplication.getInstance().getString(R.string.path_and_point_manager);
    public static final String ROUTEDRIVEPATH = PathManagementActivity_.class.getName();
    public static final int ROUTEDRIVEICON = R.drawable.gaussian_graph_path_group;

    public static final String DRIVENAME = MainApplication.getInstance().getString(R.string.path_and_point_manager);
    /**
     * The site entry has no activity class, so path lookups for it return this literal instead of
     * a class name.
     */
    public static final String SITEPATH = "no path";
    public static final String RIVEPATH = RouteDriveActivity_.class.getName();
    public static final int DRIVEICON = R.drawable.gaussian_graph_path_group;


    public static final String PERIPHERALNAME = MainApplication.getInstance().getString(R.string.gc_str_main_title_peripheral_management);
    public static final String PERIPHERALPATH = RouteDriveActivity_.class.getName();
    public static final int PERIPHERALICON = R.drawable.gaussian_main_peripheral;

    public static final String DEPLOY_NAME = MainApplication.getInstance().getString(R.string.deploy_mode);
    public static final String DEPLOY_PATH = RouteDriveActivity_.class.getName();
    public static final int DEPLOY_ICON = R.drawable.icon_deploy_mode;

    public static final String SITENAME = MainApplication.getInstance().getString(R.string.site_manage);
    public static final int SITEICON = R.drawable.gaussian_title_site;



    /**
     * Field initialisers run before the constructor body, so all nine beans already exist when the
     * constructor adds them.
     */
    private FeaturesBean robotInitBean = new FeaturesBean(ROBOTINITTYPE, ROBOTINITNAME, ROBOTINITPATH, ROBOTINITROBOTNAME, ROBOTINITICON);
    private FeaturesBean scanMapBean = new FeaturesBean(SCANMAPTYPE, SCANMAPNAME, SCANMAPPATH, SCANMAPROBOTNAME, SCANMAPICON);
    private FeaturesBean robotSettingBean = new FeaturesBean(ROBOTSETTINGTYPE, ROBOTSETTINGNAME, ROBOTSETTINGPATH, ROBOTSETTINGROBOTNAME, ROBOTSETTINGICON);
    private FeaturesBean mapManagerBean = new FeaturesBean(MAPMANAGERTYPE, MAPMANAGERNAME, MAPMANAGERPATH, MAPMANAGERROBOTNAME, MAPMANAGERICON);
    private FeaturesBean routeDrive = new FeaturesBean(ROUTEDRIVETYPE, ROUTEDRIVENAME, ROUTEDRIVEPATH, ROUTEDRIVEROBOTNAME, ROUTEDRIVEICON);
    private FeaturesBean drive = new FeaturesBean(DRIVETYPE, DRIVENAME, RIVEPATH, DRIVEROBOTNAME, DRIVEICON);
    private FeaturesBean peripheral = new FeaturesBean(PERIPHERALTYPE, PERIPHERALNAME, PERIPHERALPATH, PERIPHERALROBOTNAME, PERIPHERALICON);
    private FeaturesBean deployMode = new FeaturesBean(DEPLOY_TYPE, DEPLOY_NAME, DEPLOY_PATH, DEPLOY_ROBOT_NAME, DEPLOY_ICON);
    private FeaturesBean site = new FeaturesBean(SITETYPE, SITENAME, SITEPATH, SITEROBOTNAME, SITEICON);


    /**
     * Adds the beans in a fixed order, which is the order in which getFeaturesList returns them.
     */
    private FeaturesRouter() {
        featuresBeanList.add(robotInitBean);
        featuresBeanList.add(scanMapBean);
        featuresBeanList.add(robotSettingBean);
        featuresBeanList.add(mapManagerBean);
        featuresBeanList.add(routeDrive);
        featuresBeanList.add(drive);
        featuresBeanList.add(peripheral);
        featuresBeanList.add(deployMode);
        featuresBeanList.add(site);
    }

    /**
     * The null check creates the router only on the first call; every later call returns that same
     * object.
     */
    public static FeaturesRouter getInstance() {
        if (instance == null) {
            instance = new FeaturesRouter();
        }
        return instance;
    }

    /**
     * Returns the router's own list, not a copy, so changes made through it affect later lookups.
     */
    public List<FeaturesBean> getFeaturesList() {
        return featuresBeanList;
    }

    /**
     * Scans the whole list and keeps the last match, falling back to an empty string. For example,
     * 13 gives the CommonHorListActivity_ class name and 23 gives "no path".
     */
    public String getFeaturesPath(int featuresType) {
        String path = "";
        for (FeaturesBean featuresBean : featuresBeanList) {
            if (featuresBean.getFeatuersType() == featuresType) {
                path = featuresBean.getFeaturesPath();
            }
        }
        return path;
    }

    /**
     * Starts from the robot icon as a default, so an unknown key such as "FOO" still returns a
     * drawable, while "SITE_SETTING" gives gaussian_title_site.
     */
    public int getFeaturesIcon(String featuresName) {
        int icon = R.drawable.gaussian_main_robot_aio;
        for (FeaturesBean featuresBean : featuresBeanList) {
            if (featuresBean.getFeaturesRobotName().equals(featuresName)) {
                icon = featuresBean.getIconRes();
            }
        }
        return icon;
    }

    /**
     * Same scan, keyed by robot name: "DRIVE_PATH" gives the RouteDriveActivity_ class name, and
     * an unknown key gives an empty string.
     */
    public String getFeaturesPath(String featuresName) {
        String path = "";
        for (FeaturesBean featuresBean : featuresBeanList) {
            if (featuresBean.getFeaturesRobotName().equals(featuresName)) {
                path = featuresBean.getFeaturesPath();
            }
        }
        return path;
    }

    /**
     * Returns the localised display name for a robot key, or an empty string when no key matches.
     */
    public String getFeaturesName(String featuresName) {
        String fName = "";
        for (FeaturesBean featuresBean : featuresBeanList) {
            if (featuresBean.getFeaturesRobotName().equals(featuresName)) {
                fName = featuresBean.getFeaturesName();
            }
        }
        return fName;
    }

    /**
     * Returns at the first matching key; an unknown key reports false instead of throwing.
     */
    public boolean getFeaturesEnable(String featuresName) {
        for (FeaturesBean featuresBean : featuresBeanList) {
            if (featuresBean.getFeaturesRobotName().equals(featuresName)) {
                return featuresBean.isEnable();
            }
        }
        return false;
    }

    /**
     * Enables seven entries in place; scanMapBean and drive keep whatever enable state they
     * already have.
     */
    public void changeFieaturesListStatus() {
        mapManagerBean.setEnable(true);
        robotSettingBean.setEnable(true);
        robotInitBean.setEnable(true);
        routeDrive.setEnable(true);
        peripheral.setEnable(true);
        deployMode.setEnable(true);
        site.setEnable(true);
    }

}
