package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The robot stand-in's in-memory state (see {@link Robot}). Beans are kept as JSON with the
 * field names of the app's beans, so what a request writes is what the next read returns. Tests
 * may read and change every field; call {@link Robot#sendStatus()} after changing the device or
 * task state by hand.
 */
public final class RobotState {
    /** UserBean: username, pwd, unit, type (0 administrator). */
    public final JsonArray users = new JsonArray();
    public final Map<String, Integer> loginFailures = new HashMap<>();
    public final Map<String, Long> lockedUntil = new HashMap<>();
    /** Minutes a user stays locked after the fifth failed login. */
    public int lockMinutes = 3;
    /** username -> {privacyAgreementPermission, userAgreementPermission}. */
    public final Map<String, JsonObject> agreements = new HashMap<>();
    public final Map<String, String> protocols = new HashMap<>();

    /**
     * MapDataInfo of every map; per map name its PositionList, its init points (a list of their own,
     * apart from the positions), RecordPathList and TaskQueues, and its other layers (virtual
     * obstacles, gates, ...) as the data of their read path.
     */
    public final JsonArray maps = new JsonArray();
    public final Map<String, JsonArray> positions = new HashMap<>();
    public final Map<String, JsonArray> initPoints = new HashMap<>();
    public final Map<String, JsonArray> paths = new HashMap<>();
    public final Map<String, JsonArray> taskQueues = new HashMap<>();
    public final Map<String, JsonObject> layers = new HashMap<>();
    public String currentMap = "";
    /** The uuid of the site the robot works in (robot_status siteId, RUNNING). */
    public String currentSite = "";
    public String currentInitPoint = "";
    /** Map being loaded by async_load_map and when the load ends. */
    public String loadingMap;
    public long loadDoneAt;
    /** The map being scanned, null while the robot isn't scanning. */
    public String scanningMap;
    /** Grid position and angle of the robot on the current map. */
    public int gridX, gridY;
    public double angle;

    /** RobotParamList: namespace, type, value. */
    public final JsonArray params = new JsonArray();
    /** RobotFeatures, keyed by its Kotlin property names. */
    public final JsonObject features = new JsonObject();
    public final JsonObject version = new JsonObject();
    /** The app version of the gs-nav apk the robot holds (the app installs it when different). */
    public String appVersion = "1.0";
    public boolean startStatus = true;
    public String needRecovery = "false";
    public final JsonObject recovery = new JsonObject();
    public final JsonObject appInfo = new JsonObject();
    /** device_controller queries answered by oper; other opers are recorded in deviceCommands. */
    public final JsonObject deviceController = new JsonObject();
    public final JsonArray deviceCommands = new JsonArray();

    /** device_status (String -> String; mapName follows currentMap). */
    public final Map<String, String> device = new LinkedHashMap<>();
    /** system_health_status and the errors of error_status. */
    public final JsonObject health = new JsonObject();
    public final JsonArray errors = new JsonArray();
    /** Task state: 0 idle, 1 running, 2 paused (StatusType), and the running instance. */
    public int taskStatus;
    public String instanceId = "";
    /** The TaskParam the running task was started with (taskName, taskType, loopCount, ...). */
    public JsonObject task = new JsonObject();

    /** Files served by /gs-robot/static?path=. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Data for read-only endpoints, by path (no query). */
    public final Map<String, JsonElement> docs = new HashMap<>();
    /** The deploy store of get/put_deploy_bootstrapper_data, by key. */
    public final JsonObject deploy = new JsonObject();
    /** The offset of the last delay_notice (the app put the update notice off). */
    public String noticeDelay;
    /** Error texts of i18n/get_resource, by errorCode. */
    public final JsonObject errorTexts = new JsonObject();

    RobotState() {
        addUser("admin", "246810", 0);
        addUser("guest", "135790", 1);
        addMap("office", 400, 300);
        currentMap = "office";
        currentInitPoint = "Origin";
        JsonObject origin = position("office", "Origin", 0, 200, 150);
        positions.get("office").add(origin);
        gridX = 200;
        gridY = 150;

        param("/strategy/console/initialize_with_circle", "bool", "false");
        param("/strategy/console/privacy_switcher", "bool", "false");
        param("/strategy/console/hidden_H5_Alarm", "bool", "true");
        param("/strategy/console/minimalist_mode", "bool", "false");
        param("/strategy/console/disable_select_point_init", "bool", "false");
        param("/strategy/chassis/industry_certification", "bool", "false");
        param("/device/mcu/light_sensor", "string", "00");
        param("/device/scrubber/width", "double", "0.75");
        param("/device/scrubber/brush_type", "int", "0");

        features.addProperty("coreVersion", 2.0);
        features.addProperty("productSeries", 50);
        features.addProperty("productSeriesStr", "50");
        features.addProperty("supportedTaskVersion", 2);
        for (String flag : ("isPnc1SupportEnabled,isSteeringInitializeNeeded,isRebootOnWorkstationNeedBackout,"
                + "isSLineInterfaceEnabled,isExploreTaskEnabled,isAutoLocationEnabled,isWorkstationAbilitiesEnabled,"
                + "isMapServiceEnabled,isSiteManagerEnabled,isNavScanMapEnabled,isTaskBindWorkModeEnabled,"
                + "isTimedTaskBindWorkModeEnabled,isMultiTaskEnabled,isElevatorEnabled,isConfirmMapEnabled,"
                + "isOfflineAreaEnabled,isUpperComputerPowerRecoveryEnabled,isCompressedMapPublishSupported,"
                + "isTimeRangeArrangerEnabled,isMultiSleepTimedTasksEnabled,isMapBindSceneEnabled,"
                + "isLandmarkCheckEnabled,isCleaningPreferenceEnabled,isSupportWorkModeOfInspectEnable,"
                + "isMapPartitionEnable,hideTaskWarningToCloud,isSafeRemoteMoveEnabled,isScanMapLimitsEnabled,"
                + "isDeviceLimitsIIEnable,isHandlePositionEnabled,isOtaLeaveWorkStationEnabled,isDisplayQtEnable,"
                + "isSensorDataEnabled").split(",")) {
            features.addProperty(flag, false);
        }

        version.addProperty("productId", "STAND-IN-0001");
        version.addProperty("version", "1.0.0");
        recovery.addProperty("isFinish", "succeed");
        recovery.addProperty("recoveryUser", "admin");
        for (String oper : new String[]{"EnableUnloadBrush", "EnableFilter", "EnableWaterFlowUnit",
                "NeedControlRollerBrushSpinLevel", "EnableBrushPositionSelfAdjust", "GetBackPackDeviceType"}) {
            deviceController.addProperty(oper, "0");
        }
        deviceController.addProperty("NeedRestrainFanLevelSetting", false);
        protocols.put("privacyAgreement", "# Privacy agreement\n\nThe robot stand-in keeps no data.");
        protocols.put("userAgreement", "# User agreement\n\nUse the robot stand-in for tests only.");

        String[][] status = {{"battery", "80"}, {"charger", "0"}, {"robotChargerStatus", "0"},
                {"emergencyStop", "false"}, {"emergencyStopAutoResume", "false"}, {"seatSwitch", "false"},
                {"autoMode", "true"}, {"locationStatus", "true"}, {"naviStatus", "0"}, {"loadingStatus", "0"},
                {"lowPowerStatus", "normalStatus"}, {"manualCharging", "false"}, {"acceleratorStatus", "false"},
                {"manualCleaningWorking", "false"}, {"cleanWaterLevel", "50"}, {"sewageLevel", "0"},
                {"processUnloadingBrushStatus", "0"}};
        for (String[] kv : status) device.put(kv[0], kv[1]);

        JsonObject noUpdate = new JsonObject();
        noUpdate.addProperty("name", "");
        noUpdate.addProperty("version", "");
        noUpdate.addProperty("status", -1);
        docs.put("/gs-robot/system/update_information", noUpdate);
        docs.put("/gs-robot/data/get_translation", new JsonArray());
        errorTexts.addProperty("USER_PASSWORD_ERROR", "Wrong user name or password");
        errorTexts.addProperty("USER_EXISTS", "The user already exists");
        errorTexts.addProperty("MAP_NOT_EXIST", "The map does not exist");
        errorTexts.addProperty("MAP_EXISTS", "A map with this name already exists");
        errorTexts.addProperty("POSITION_NOT_EXIST", "The point does not exist");
        errorTexts.addProperty("PARAM_NOT_EXIST", "The parameter does not exist");
        errorTexts.addProperty("TASK_NOT_RUNNING", "No task is running");
    }

    public JsonObject addUser(String username, String pwd, int type) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("pwd", pwd);
        user.addProperty("unit", 0);
        user.addProperty("type", type);
        users.add(user);
        return user;
    }

    public JsonObject user(String username) {
        return find(users, "username", username);
    }

    /** Adds a map of the given grid size (0.05 m cells, origin at its centre) with no points. */
    public JsonObject addMap(String name, int gridWidth, int gridHeight) {
        JsonObject info = new JsonObject();
        info.addProperty("gridWidth", gridWidth);
        info.addProperty("gridHeight", gridHeight);
        info.addProperty("originX", -gridWidth * 0.025);
        info.addProperty("originY", -gridHeight * 0.025);
        info.addProperty("resolution", 0.05);
        JsonObject map = new JsonObject();
        map.addProperty("id", UUID.randomUUID().toString());
        map.add("mapInfo", info);
        map.addProperty("map_scene", "normal"); // a map is made with a scene: the scan dialog's first (SettingModuleApi)
        map.addProperty("mapAreaLevel", 0);
        map.addProperty("createdAt", now());
        maps.add(map);
        named(map, name);
        positions.put(name, new JsonArray());
        initPoints.put(name, new JsonArray());
        paths.put(name, new JsonArray());
        taskQueues.put(name, new JsonArray());
        layers.put(name, new JsonObject());
        return map;
    }

    /** Gives a map its name, file names and a new md5 (its content is said to have changed). */
    void named(JsonObject map, String name) {
        map.addProperty("name", name);
        for (String[] f : new String[][]{{"pngFileName", ".png"}, {"pgmFileName", ".pgm"}, {"yamlFileName", ".yaml"},
                {"dataFileName", ".data"}, {"extendDataFileName", ".extend"}, {"obstacleFileName", "_obstacle.png"},
                {"lethalPngName", "_lethal.png"}, {"lethalPgmName", "_lethal.pgm"}, {"slopeFileName", "_slope.png"},
                {"DIYPngName", "_diy.png"}}) {
            map.addProperty(f[0], name + f[1]);
        }
        map.addProperty("md5", UUID.randomUUID().toString().replace("-", ""));
        map.addProperty("updatedAt", String.valueOf(System.currentTimeMillis() / 1000)); // seconds, as the detail reads it
    }

    public JsonObject map(String name) {
        return find(maps, "name", name);
    }

    /** A PositionList entry at a grid cell of the map, facing angle 0. */
    public JsonObject position(String mapName, String name, int type, int gridX, int gridY) {
        JsonObject map = map(mapName);
        JsonObject info = map.getAsJsonObject("mapInfo");
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("type", type);
        p.addProperty("mapName", mapName);
        p.addProperty("mapId", map.get("id").getAsString());
        p.addProperty("gridX", gridX);
        p.addProperty("gridY", gridY);
        p.addProperty("angle", 0.0);
        p.addProperty("canInit", true);
        p.addProperty("canInitialize", true);
        p.addProperty("createdAt", now());
        p.add("worldPose", worldPose(info, gridX, gridY, 0.0));
        return p;
    }

    static JsonObject worldPose(JsonObject mapInfo, int gridX, int gridY, double angle) {
        double res = mapInfo.get("resolution").getAsDouble();
        JsonObject position = new JsonObject();
        position.addProperty("x", mapInfo.get("originX").getAsDouble() + gridX * res);
        position.addProperty("y", mapInfo.get("originY").getAsDouble() + gridY * res);
        double yaw = Math.toRadians(angle);
        JsonObject orientation = new JsonObject();
        orientation.addProperty("x", 0.0);
        orientation.addProperty("y", 0.0);
        orientation.addProperty("z", Math.sin(yaw / 2));
        orientation.addProperty("w", Math.cos(yaw / 2));
        JsonObject pose = new JsonObject();
        pose.add("position", position);
        pose.add("orientation", orientation);
        return pose;
    }

    public JsonObject param(String namespace, String type, String value) {
        JsonObject p = find(params, "namespace", namespace);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("namespace", namespace);
            params.add(p);
        }
        p.addProperty("type", type);
        p.addProperty("value", value);
        return p;
    }

    /** device_status as sent: the device values plus the current map. */
    public JsonObject deviceStatus() {
        JsonObject status = new JsonObject();
        for (Map.Entry<String, String> e : device.entrySet()) status.addProperty(e.getKey(), e.getValue());
        status.addProperty("mapName", currentMap);
        return status;
    }

    /** robot_status as sent on /gs-robot/notice/robot_status. */
    public JsonObject robotStatus() {
        JsonObject map = map(currentMap);
        JsonObject status = new JsonObject();
        status.addProperty("mapId", map == null ? "" : map.get("id").getAsString());
        status.addProperty("mapName", currentMap);
        status.addProperty("taskStatus", taskStatus);
        status.addProperty("taskInstanceId", instanceId);
        status.addProperty("naviStatus", Integer.parseInt(device.get("naviStatus")));
        status.addProperty("scaningMapStatus", scanningMap == null ? 0 : 1);
        JsonObject scanning = new JsonObject();
        scanning.addProperty("mapName", scanningMap == null ? "" : scanningMap);
        status.add("scaningMapInfo", scanning);
        status.addProperty("locationStatus", "true".equals(device.get("locationStatus")) ? 1 : 0);
        JsonObject pose = new JsonObject(); // where the robot stands: grid cell and angle
        pose.addProperty("x", gridX);
        pose.addProperty("y", gridY);
        pose.addProperty("angle", angle);
        JsonObject location = new JsonObject();
        location.add("mapPose", pose);
        status.add("locationInfo", location);
        status.addProperty("siteId", currentSite);
        status.addProperty("status", currentSite.isEmpty() ? "" : "RUNNING");
        return status;
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonElement copy(JsonElement e) {
        return JsonParser.parseString(e.toString());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
