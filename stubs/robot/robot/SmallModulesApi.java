package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The robot stand-in's answers for the small modules: auto sleep and its rules, 4G and Wi-Fi with
 * the access points in range and the data traffic, the warning history, scene modes with their
 * day and night periods and mode parameters, the ground-lamp position, inspection paths and the
 * user-manual videos.
 */
public final class SmallModulesApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;

    public boolean sleepModeActive;
    public final JsonArray sleepRules = new JsonArray();

    public boolean mobileAvailable = true, mobileOn, wifiAvailable = true, wifiOn = true;
    /** Access points in range (WifiItem) and their passwords by bssid; the bssid joined. */
    public final JsonArray accessPoints = new JsonArray();
    public final Map<String, String> apPasswords = new LinkedHashMap<>();
    public String connected = "";
    /** Days of traffic (DataTrafficItem), Wi-Fi and mobile. */
    public final JsonArray wifiTraffic = new JsonArray(), mobileTraffic = new JsonArray();

    /** Warnings that have ended, newest first, served ten a page. */
    public final JsonArray historyWarnings = new JsonArray();

    /** Scene modes (SceneMode), the current one, their day/night configs and mode parameters by "mode/period". */
    public final JsonArray sceneModes = new JsonArray();
    public String currentMode = "normal";
    public final Map<String, JsonObject> nightDay = new LinkedHashMap<>();
    public final Map<String, JsonArray> modeParams = new LinkedHashMap<>();

    /** The user-manual videos (MediaFile). */
    public final JsonArray instructionVideos = new JsonArray();
    /** The lock screen's videos, pictures and audios (MediaFile). */
    public final JsonArray lockScreenVideos = new JsonArray(), lockScreenPictures = new JsonArray(), lockScreenAudios = new JsonArray();

    SmallModulesApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
        accessPoint("office", "aa:bb:cc:00:00:01", true, 4, "office-pass", true);
        accessPoint("guest", "aa:bb:cc:00:00:02", false, 2, "", false);
        accessPoint("lab", "aa:bb:cc:00:00:03", true, 3, "lab-pass-1", false);
        connected = "aa:bb:cc:00:00:01";
        for (int day = 1; day <= 3; day++) {
            wifiTraffic.add(traffic("2026-12-0" + day, day * 3_000_000L));
            mobileTraffic.add(traffic("2026-12-0" + day, day * 500_000L));
        }
        for (String mode : new String[]{"normal", "supermarket"}) {
            JsonObject m = new JsonObject();
            m.addProperty("name", mode);
            m.addProperty("url_pic_normal", "scene/" + mode + ".png");
            m.addProperty("url_pic_selected", "scene/" + mode + "_selected.png");
            sceneModes.add(m);
            JsonObject config = new JsonObject();
            config.addProperty("enable", false);
            config.addProperty("mode_name", mode);
            JsonArray duration = new JsonArray();
            duration.add(period("day", "8:0", "20:0"));
            duration.add(period("night", "20:0", "8:0"));
            config.add("duration", duration);
            nightDay.put(mode, config);
        }
        JsonObject video = new JsonObject();
        video.addProperty("file_name", "start-cleaning.mp4");
        video.addProperty("extension", ".mp4");
        video.addProperty("path", "/home/gaussian/resources/videos/instruction/start-cleaning.mp4");
        video.addProperty("relative_path", "videos/instruction/start-cleaning.mp4");
        byte[] bytes = "start-cleaning".getBytes(StandardCharsets.UTF_8);
        video.addProperty("size", bytes.length);
        s.files.put(video.get("relative_path").getAsString(), bytes);
        instructionVideos.add(video);
        JsonObject second = video.deepCopy();
        second.addProperty("file_name", "change-brush.mp4");
        second.addProperty("path", "/home/gaussian/resources/videos/instruction/change-brush.mp4");
        second.addProperty("relative_path", "videos/instruction/change-brush.mp4");
        s.files.put(second.get("relative_path").getAsString(), bytes);
        instructionVideos.add(second);
    }

    private void accessPoint(String ssid, String bssid, boolean encrypted, int level, String password, boolean history) {
        JsonObject ap = new JsonObject();
        ap.addProperty("ssid", ssid);
        ap.addProperty("bssid", bssid);
        ap.addProperty("history", history);
        ap.addProperty("encrypted", encrypted);
        ap.addProperty("signalStrengthLevel", level);
        accessPoints.add(ap);
        apPasswords.put(bssid, password);
    }

    private static JsonObject traffic(String day, long bytes) {
        JsonObject t = new JsonObject();
        t.addProperty("time", day);
        t.addProperty("total", bytes);
        t.addProperty("log", bytes / 4);
        t.addProperty("mapPkg", bytes / 4);
        t.addProperty("realTimeData", bytes / 2);
        return t;
    }

    private static JsonObject period(String name, String start, String end) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("start_time", start);
        p.addProperty("end_time", end);
        return p;
    }

    /** The parameters of a mode in one period: made from the robot's own the first time they are read. */
    private JsonArray modeParams(String mode, String period) {
        return modeParams.computeIfAbsent(mode + "/" + period, k -> {
            JsonArray list = new JsonArray();
            for (String[] p : new String[][]{{"/clean/brush/speed", "int", "3", "1", "5"}, {"/clean/brush/auto_lift", "bool", "true", null, null},
                    {"/clean/water/flow", "double", "0.5", "0", "1"}, {"/navigation/speed/max", "double", "0.8", "0.2", "1.2"}}) {
                JsonObject param = new JsonObject();
                param.addProperty("namespace", p[0]);
                param.addProperty("type", p[1]);
                param.addProperty("value", p[2]);
                if (p[3] != null) {
                    JsonObject limit = new JsonObject();
                    limit.addProperty("lower_bound", p[3]);
                    limit.addProperty("upper_bound", p[4]);
                    param.add("limit", limit);
                }
                list.add(param);
            }
            return list;
        });
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            // auto sleep
            case "/gs-robot/cmd/get_is_sleep_mode_actived":
                return sleepModeActive;
            case "/gs-robot/cmd/set_is_sleep_mode_actived":
                sleepModeActive = Boolean.parseBoolean(c.q("is_sleep_mode_actived"));
                return "";
            case "/gs-robot/cmd/query_sleep_rule_all":
                return sleepRules;
            case "/gs-robot/cmd/add_sleep_rule": {
                JsonObject rule = c.body.getAsJsonObject().deepCopy();
                rule.addProperty("sleep_rule_id", UUID.randomUUID().toString());
                sleepRules.add(rule);
                return "";
            }
            case "/gs-robot/cmd/update_sleep_rule": {
                JsonObject old = RobotState.find(sleepRules, "sleep_rule_id", c.str("sleep_rule_id"));
                if (old == null) throw api.refuse("SLEEP_RULE_NOT_EXIST");
                sleepRules.set(indexOf(sleepRules, old), c.body);
                return "";
            }
            case "/gs-robot/cmd/delete_sleep_rule": {
                JsonObject old = RobotState.find(sleepRules, "sleep_rule_id", c.str("sleep_rule_id"));
                if (old == null) throw api.refuse("SLEEP_RULE_NOT_EXIST");
                sleepRules.remove(old);
                return "";
            }

            // 4G and Wi-Fi
            case "/gs-robot/data/mobile_available":
                return mobileAvailable;
            case "/gs-robot/data/mobile_status":
                return mobileOn;
            case "/gs-robot/cmd/set_mobile_status":
                if (!mobileAvailable) throw api.refuse("MOBILE_NOT_AVAILABLE");
                mobileOn = Boolean.parseBoolean(c.q("available"));
                return "";
            case "/gs-robot/data/wifi_available":
                return wifiAvailable;
            case "/gs-robot/data/wifi_status":
                return wifiOn;
            case "/gs-robot/cmd/set_wifi_status":
                if (!wifiAvailable) throw api.refuse("WIFI_NOT_AVAILABLE");
                wifiOn = Boolean.parseBoolean(c.q("available"));
                if (!wifiOn) connected = "";
                return "";
            case "/gs-robot/data/wifi_list": {
                JsonObject data = new JsonObject();
                data.addProperty("connected", connected);
                data.add("list", wifiOn ? accessPoints : new JsonArray());
                return data;
            }
            case "/gs-robot/cmd/wifi_connect": {
                // a known network joins without a password; any other needs its own (an open one, none)
                JsonObject ap = RobotState.find(accessPoints, "bssid", c.str("bssid"));
                if (ap == null) ap = RobotState.find(accessPoints, "ssid", c.str("ssid"));
                boolean joins = ap != null && wifiOn && (ap.get("history").getAsBoolean()
                        || !ap.get("encrypted").getAsBoolean() || apPasswords.get(ap.get("bssid").getAsString()).equals(c.str("password")));
                if (joins) {
                    ap.addProperty("history", true);
                    connected = ap.get("bssid").getAsString();
                }
                JsonObject result = new JsonObject();
                result.addProperty("code", joins ? 1 : 0);
                return result;
            }
            case "/gs-robot/data/wifi_data_traffic":
                return wifiTraffic;
            case "/gs-robot/data/mobile_data_traffic":
                return mobileTraffic;

            // warnings that have ended
            case "/gs-robot/data/history_warning_list": {
                int page = Integer.parseInt(c.q("page"));
                JsonArray onPage = new JsonArray();
                for (int i = (page - 1) * 10; i >= 0 && i < Math.min(page * 10, historyWarnings.size()); i++) onPage.add(historyWarnings.get(i));
                return onPage;
            }

            // scene modes and their periods
            case "/gs-robot/data/scene_mode_config": {
                JsonObject config = new JsonObject();
                config.addProperty("current_mode", currentMode);
                config.add("mode_list", sceneModes);
                return config;
            }
            case "/gs-robot/data/get_night_day_config": {
                JsonObject config = nightDay.get(c.q("mode_name"));
                if (config == null) throw api.refuse("MODE_NOT_EXIST");
                return config;
            }
            case "/gs-robot/cmd/update_night_day_config":
                if (!nightDay.containsKey(c.str("mode_name"))) throw api.refuse("MODE_NOT_EXIST");
                nightDay.put(c.str("mode_name"), c.body.getAsJsonObject());
                return "";
            case "/gs-robot/data/mode_param_list":
                return modeParams(c.q("mode_name"), c.q("day_night_name"));
            case "/gs-robot/cmd/modify_robot_mode_param": {
                JsonArray params = modeParams(c.str("mode_name"), c.str("day_night_name"));
                for (JsonElement e : c.body.getAsJsonObject().getAsJsonArray("params")) {
                    JsonObject p = RobotState.find(params, "namespace", e.getAsJsonObject().get("namespace").getAsString());
                    if (p == null) throw api.refuse("PARAM_NOT_EXIST");
                    p.add("value", e.getAsJsonObject().get("value"));
                }
                return "";
            }

            // ground lamps: where the robot stands, in map cells
            case "/gs-robot/data/get_groundlamp_position": {
                JsonObject at = new JsonObject();
                at.addProperty("x", s.gridX);
                at.addProperty("y", s.gridY);
                return at;
            }

            // inspection paths (RealTimeAutoCover, kept in the map's inspection_paths layer)
            case "/gs-robot/cmd/generate_inspection_path":
            case "/gs-robot/cmd/update_inspection_path": {
                JsonArray paths = (JsonArray) api.layer(c.str("mapName"), "/gs-robot/data/inspection_paths", "[]");
                JsonObject old = RobotState.find(paths, "name", c.str("name"));
                boolean create = c.path.endsWith("generate_inspection_path");
                if (create && old != null) throw api.refuse("PATH_EXISTS");
                if (!create && old == null) throw api.refuse("PATH_NOT_EXIST");
                if (old != null) paths.remove(old);
                paths.add(c.body);
                return "";
            }

            // the user-manual videos and the lock screen's media, served under static by their relative path
            case "/gs-robot/data/app_resources": {
                JsonObject videos = new JsonObject();
                videos.add("instruction", instructionVideos);
                videos.add("lockScreen", lockScreenVideos);
                JsonObject pictures = new JsonObject();
                pictures.add("lockScreen", lockScreenPictures);
                JsonObject audios = new JsonObject();
                audios.add("lockScreen", lockScreenAudios);
                JsonObject all = new JsonObject();
                all.add("videos", videos);
                all.add("pictures", pictures);
                all.add("audios", audios);
                return all;
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }

    private static int indexOf(JsonArray array, JsonElement e) {
        for (int i = 0; i < array.size(); i++) if (array.get(i) == e) return i;
        return -1;
    }
}
