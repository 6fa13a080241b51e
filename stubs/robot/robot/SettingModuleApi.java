package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The robot stand-in's answers for the deploy mode and device settings (settingmodule): the deploy
 * flags and the pre-deploy info sent on, what a map has been edited with, map scenes, the 3D laser
 * calibration, the peripherals (piles and workstations: detection, LoRa devices on site, station
 * binding, dock test), the robot's hotspot, time zone and Wi-Fi.
 */
public final class SettingModuleApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;

    /** get/put_deploy_flag_data, by key (DeployTimes). */
    public final JsonObject deployFlags = new JsonObject();
    /** Bodies of update_deploy_info (UpdateNetData: ts, flow, data), in order. */
    public final JsonArray deployInfo = new JsonArray();
    /** The scenes a map can be set to (SceneParams). */
    final JsonArray scenes = new JsonArray();

    /** When the running 3D calibration started (0: none), and the result it stops with. */
    public long calibrateStartedAt;
    public int calibrateResult = 0;
    /** Whether the running calibration fails (its progress goes to -1). */
    public boolean calibrateFails;

    /** LoRa devices on site: address -> station type (1 pile, 13 workstation); bound addresses. */
    public final Map<String, Integer> loraDevices = new LinkedHashMap<>();
    public final JsonArray boundAddresses = new JsonArray();
    public boolean supportBroadcast = true;
    /** Addresses whose light was made to flash. */
    public final JsonArray flashed = new JsonArray();

    /** The running dock test (DockTestStatus) and the point it runs on; the reason it fails with (0: passes). */
    JsonObject dockTest;
    JsonObject dockPoint;
    long dockStep;
    public int dockFailReason;

    /** The robot's hotspot, time zone, reboots, Wi-Fi networks (ssid -> password) and the one joined. */
    public String apName = "GS-ROBOT-AP", apPassword = "12345678";
    public String timezone = "Asia/Shanghai";
    public int reboots;
    public final Map<String, String> wifiNetworks = new LinkedHashMap<>();
    public String wifiStatus = "", wifiJoined = "";
    int wifiPolls;

    SettingModuleApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
        for (String[] scene : new String[][]{{"normal", "Mall"}, {"supermarket", "Supermarket"}, {"park", "Garage"},
                {"warehouse", "Warehouse"}, {"other", "Other"}}) {
            JsonObject p = new JsonObject();
            p.addProperty("id", scene[0]);
            p.addProperty("display", scene[1]);
            scenes.add(p);
        }
        loraDevices.put("800D", 1);
        loraDevices.put("8009", 13);
        wifiNetworks.put("site-wifi", "site-pass");
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            // deploy
            case "/gs-robot/cmd/get_deploy_flag_data": {
                JsonObject found = new JsonObject();
                for (JsonElement key : c.body.getAsJsonArray()) {
                    if (deployFlags.has(key.getAsString())) found.add(key.getAsString(), deployFlags.get(key.getAsString()));
                }
                return found;
            }
            case "/gs-robot/cmd/put_deploy_flag_data":
                for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject().entrySet()) deployFlags.add(e.getKey(), e.getValue());
                return "";
            case "/gs-robot/cmd/update_deploy_info":
                deployInfo.add(c.body);
                return "";

            // maps
            case "/gs-robot/data/get_existent_info":
                return existent(c.q("map_name"));
            case "/gs-robot/cmd/recovery_map":
                api.map(c.q("map_name"));
                s.layers.put(c.q("map_name"), new JsonObject());
                return "";
            case "/gs-robot/data/show_scene_language":
                return scenes;
            case "/gs-robot/cmd/set_map_scene":
                api.map(c.str("map_name")).addProperty("map_scene", c.str("map_scene"));
                return "";

            // 3D laser calibration: collecting takes a second
            case "/gs-robot/cmd/start_3d_calibrate":
                calibrateStartedAt = System.currentTimeMillis();
                return "";
            case "/gs-robot/data/3d_calibrate_progress": {
                JsonObject progress = new JsonObject();
                boolean collected = calibrateStartedAt > 0 && System.currentTimeMillis() - calibrateStartedAt > 1000;
                progress.addProperty("progress", !collected ? 0 : calibrateFails ? -1 : 1);
                return progress;
            }
            case "/gs-robot/cmd/stop_3d_calibrate": {
                calibrateStartedAt = 0;
                JsonObject result = new JsonObject();
                result.addProperty("result", calibrateResult);
                result.addProperty("xyzScore", "0.98");
                result.addProperty("zprScore", "0.97");
                return result;
            }
            case "/gs-robot/cmd/cancel_3d_calibrate":
                calibrateStartedAt = 0;
                return "";

            // peripherals
            case "/gs-robot/cmd/peripheral_detect":
                if ("start".equals(c.q("action"))) {
                    notice(1030, new JsonObject());
                    JsonObject at = new JsonObject();
                    at.addProperty("position_x", s.gridX);
                    at.addProperty("position_y", s.gridY);
                    at.addProperty("position_angle", s.angle);
                    notice(1032, at);
                }
                return "";
            case "/gs-robot/cmd/peripheral_add_position": {
                JsonObject b = c.body.getAsJsonObject();
                String mapName = b.get("mapName").getAsString();
                JsonArray points = api.list(s.positions, mapName);
                if (RobotState.find(points, "name", b.get("positionName").getAsString()) != null) throw api.refuse("POSITION_EXISTS");
                JsonObject p = s.position(mapName, b.get("positionName").getAsString(), b.get("type").getAsInt(),
                        Math.round(b.get("gridX").getAsFloat()), Math.round(b.get("gridY").getAsFloat()));
                p.addProperty("angle", b.get("angle").getAsDouble());
                p.addProperty("loraAddress", b.get("loraAddress").getAsString());
                p.addProperty("pointFunction", b.get("pointFunction").getAsInt());
                points.add(p);
                return "";
            }
            case "/gs-robot/cmd/peripheral_position": {
                JsonObject p = api.position(c.q("map_name"), c.q("origin_name"));
                JsonObject b = c.body.getAsJsonObject();
                p.addProperty("name", b.get("name").getAsString());
                p.addProperty("loraAddress", b.get("lora_address").getAsString());
                p.addProperty("pointFunction", b.get("pointFunction").getAsInt());
                return "";
            }
            case "/gs-robot/cmd/lora_connection_test":
                notice(loraDevices.containsKey(c.q("lora_address")) ? 1034 : 1033, new JsonObject());
                return "";
            case "/gs-robot/v1/map/station_bind": {
                JsonObject p = api.position(c.q("map_name"), c.q("position_name"));
                p.addProperty("stationBindType", "1".equals(c.q("bind_type")) ? 2 : 0);
                JsonObject result = new JsonObject();
                result.add("sn", new JsonArray());
                result.add("stationBindType", p.get("stationBindType"));
                return result;
            }
            case "/gs-robot/v1/workstation/get_support_broadcast":
                return supportBroadcast;
            case "/gs-robot/v1/workstation/start_broadcast_detect":
            case "/gs-robot/v1/workstation/stop_broadcast_detect":
                return "";
            case "/gs-robot/v1/workstation/get_broadcast_detect_result": {
                int type = c.body.getAsJsonObject().get("stationType").getAsInt();
                JsonArray found = new JsonArray();
                for (Map.Entry<String, Integer> d : loraDevices.entrySet()) {
                    if (d.getValue() != type) continue;
                    JsonObject info = new JsonObject();
                    info.addProperty("loraAddr", d.getKey());
                    info.addProperty("addr", d.getKey());
                    info.addProperty("stationType", type);
                    info.addProperty("deviceId", "dev-" + d.getKey());
                    info.addProperty("commType", "lora");
                    info.addProperty("status", boundAddresses.contains(new com.google.gson.JsonPrimitive(d.getKey())));
                    found.add(info);
                }
                return found;
            }
            case "/gs-robot/v1/workstation/start_single_detect":
                flashed.add(c.body.getAsJsonObject().get("addr"));
                return "";

            // dock test: three rounds, one a second, while not paused
            case "/gs-robot/cmd/dock_test_start":
                dockPoint = api.position(c.q("map_name"), c.q("position_name"));
                dockTest = new JsonObject();
                dockTest.addProperty("startTime", RobotState.now());
                dockTest.addProperty("dockTestCount", 3);
                dockTest.addProperty("dockTestIndex", 1);
                dockTest.addProperty("dockTestStatus", 1);
                dockTest.addProperty("dockTestFailReason", 0);
                dockStep = System.currentTimeMillis();
                return "";
            case "/gs-robot/cmd/dock_test_pause":
                dockStatus(4);
                return "";
            case "/gs-robot/cmd/dock_test_resume":
                dockStatus(1);
                dockStep = System.currentTimeMillis();
                return "";
            case "/gs-robot/cmd/dock_test_stop":
                dockStatus(3);
                dockTest.addProperty("dockTestFailReason", 100);
                return "";
            case "/gs-robot/cmd/dock_test_result":
                if (dockTest == null) throw api.refuse("DOCK_TEST_NOT_RUNNING");
                dockAdvance();
                dockTest.addProperty("nowTime", RobotState.now());
                return dockTest;

            // hotspot, time zone, Wi-Fi
            case "/gs-robot/cmd/get_ap_info": {
                JsonObject ap = new JsonObject();
                ap.addProperty("name", apName);
                ap.addProperty("passwd", apPassword);
                return ap;
            }
            case "/gs-robot/cmd/set_ap_info":
                apName = c.q("name");
                apPassword = c.q("passwd");
                return "";
            case "/gs-robot/cmd/set_time": // data "" (GsResponseBean<String>): the time syncer reads it
                timezone = c.q("timezone");
                return "";
            case "/gs-robot/cmd/reboot":
                reboots++;
                return "";
            case "/gs-robot/cmd/connect_wifi5G": {
                String password = wifiNetworks.get(c.q("ssid"));
                wifiStatus = password == null ? "unreachable" : password.equals(c.q("password")) ? "connected" : "disconnected";
                if ("connected".equals(wifiStatus)) wifiJoined = c.q("ssid");
                wifiPolls = 0;
                return "";
            }
            case "/gs-robot/cmd/is_connect_wifi5G_finished": {
                JsonObject status = new JsonObject();
                status.addProperty("status", wifiPolls++ == 0 ? "connecting" : wifiStatus);
                return status;
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** VirtualObstacleData: which kinds of marks the map holds. */
    private JsonObject existent(String mapName) {
        api.map(mapName);
        JsonObject layers = s.layers.get(mapName);
        JsonObject existent = new JsonObject();
        existent.addProperty("mapPng", layers.has("/gs-robot/cmd/edit_map"));
        if (layers.has("/gs-robot/data/virtual_obstacles")) {
            for (Map.Entry<String, JsonElement> kind : layers.getAsJsonObject("/gs-robot/data/virtual_obstacles").entrySet()) {
                boolean any = false;
                for (Map.Entry<String, JsonElement> shapes : kind.getValue().getAsJsonObject().entrySet()) {
                    any |= shapes.getValue().isJsonArray() && shapes.getValue().getAsJsonArray().size() > 0;
                }
                existent.addProperty(kind.getKey(), any);
            }
        }
        if (layers.has("/gs-robot/data/roadnets")) {
            JsonObject roadnets = layers.getAsJsonObject("/gs-robot/data/roadnets");
            for (String kind : new String[]{"lane", "junction"}) {
                existent.addProperty(kind, roadnets.has(kind) && roadnets.getAsJsonArray(kind).size() > 0);
            }
        }
        return existent;
    }

    /** A round ends each second; after the last the test passes, or fails with dockFailReason. */
    private void dockAdvance() {
        if (dockTest.get("dockTestStatus").getAsInt() != 1) return;
        int rounds = (int) ((System.currentTimeMillis() - dockStep) / 1000);
        if (rounds == 0) return;
        dockStep += rounds * 1000L;
        int index = dockTest.get("dockTestIndex").getAsInt() + rounds;
        if (index <= dockTest.get("dockTestCount").getAsInt()) {
            dockTest.addProperty("dockTestIndex", index);
        } else if (dockFailReason != 0) {
            dockStatus(3);
            dockTest.addProperty("dockTestFailReason", dockFailReason);
        } else {
            dockStatus(2);
            dockPoint.addProperty("dockTestStatus", 2);
        }
    }

    private void dockStatus(int status) {
        if (dockTest == null) throw api.refuse("DOCK_TEST_NOT_RUNNING");
        dockTest.addProperty("dockTestStatus", status);
    }

    static void notice(int code, JsonObject data) {
        JsonObject notice = new JsonObject();
        notice.addProperty("statusCode", code);
        notice.add("statusData", data);
        notice.addProperty("statusMsg", "");
        Robot.push(Robot.NOTICE_STATUS, notice.toString());
    }
}
