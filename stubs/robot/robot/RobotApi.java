package robot;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The robot stand-in's HTTP answers (see {@link Robot}). {@link #answer} returns the data of a
 * success wrapper, a whole MockResponse (raw bodies), or {@link #UNANSWERED}; it throws
 * {@link Refusal} for a failure wrapper.
 */
final class RobotApi {
    static final Gson GSON = new Gson();
    static final Object UNANSWERED = new Object();
    static final Object NONE = null;

    private final RobotState s;
    /** The answers for the app's other parts, each in a file of its own, asked in turn after this switch. */
    final List<Part> parts = new ArrayList<>();

    RobotApi(RobotState state) {
        this.s = state;
        parts.add(new SettingApi(this, state));
        parts.add(new OtaApi());
        parts.add(new MapManageApi(this, state)); // before RouteApi: a point's lora address and functions are kept
        parts.add(new RouteApi(this, state));
        parts.add(new SettingModuleApi(this, state));
        parts.add(new MenuApi(this, state));
        parts.add(new EasyApi(this, state));
        parts.add(new HealthApi(this, state));
        parts.add(new CleanConfigApi(this, state));
        parts.add(new DelayTaskApi(this, state));
        parts.add(new ElevatorApi(this, state));
        parts.add(new PathPointApi(this, state));
        parts.add(new EasyMapApi(this, state));
        parts.add(new HomeApi(this, state));
        parts.add(new SmallModulesApi(this, state));
        parts.add(new GlobalApi(this, state));
        parts.add(new EasyScreensApi(this, state));
    }

    /** The stand-in's answers for one part of the app: {@link #UNANSWERED} for a path it doesn't serve. */
    interface Part {
        Object answer(Call c);

        /** A message the app sent on a WebSocket channel. */
        default void message(String channel, String text) {
        }
    }

    /** A failure wrapper: successed false with this errorCode and msg. */
    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its path, query and JSON body. */
    static final class Call {
        final String method;
        final String path;
        final HttpUrl url;
        final JsonElement body;
        /** The body as sent (uploads). */
        final byte[] bytes;

        Call(RecordedRequest request) {
            method = request.getMethod();
            url = request.getRequestUrl();
            path = url.encodedPath();
            JsonElement json = null;
            bytes = request.getBody().readByteArray();
            try {
                json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            } catch (RuntimeException notJson) {
                // uploads and empty bodies
            }
            body = json;
        }

        String q(String name) {
            return url.queryParameter(name);
        }

        String str(String name) {
            JsonElement e = body.getAsJsonObject().get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    Refusal refuse(String code) {
        return new Refusal(code, s.errorTexts.has(code) ? s.errorTexts.get(code).getAsString() : code);
    }

    /**
     * Each case returns the success data, a whole MockResponse, NONE for empty data, or
     * UNANSWERED, or it throws a Refusal.
     */
    Object answer(Call c) {
        switch (c.path) {
            // users
            case "/gs-robot/data/users": {
                JsonArray users = (JsonArray) RobotState.copy(s.users);
                for (JsonElement u : users) u.getAsJsonObject().remove("pwd");
                return users;
            }
            case "/gs-robot/cmd/user/login":
                return login(c.str("username"), c.str("pwd"));
            case "/gs-robot/cmd/user/verify":
                checkPassword(c.str("username"), c.str("pwd"));
                return "";
            case "/gs-robot/cmd/user/reset_password":
                // the settings' reset checks the old password on the tablet and sends none
                if (!c.str("old_pwd").isEmpty()) checkPassword(c.str("username"), c.str("old_pwd"));
                s.user(c.str("username")).addProperty("pwd", c.str("new_pwd"));
                return "";
            case "/gs-robot/cmd/user/add_user": {
                if (s.user(c.str("username")) != null) throw refuse("USER_EXISTS");
                JsonElement unit = c.body.getAsJsonObject().get("unit");
                s.addUser(c.str("username"), c.str("pwd"), c.body.getAsJsonObject().get("type").getAsInt())
                        .addProperty("unit", unit == null ? 0 : unit.getAsInt());
                return "";
            }
            case "/gs-robot/cmd/delete_user":
                s.users.remove(s.user(c.q("username")));
                return "";
            case "/gs-robot/cmd/set_user_unit":
                s.user(c.q("username")).addProperty("unit", Integer.parseInt(c.q("unit")));
                return "";
            case "/gs-robot/data/protocol/agreed-record":
                return agreement(c.q("username"));
            case "/gs-robot/data/protocol/protocol": {
                if ("true".equals(c.q("agreeWithProtocol"))) {
                    agreement(c.q("username")).addProperty(c.q("protocolName") + "Permission", true);
                }
                return s.protocols.get(c.q("protocolName"));
            }

            // maps
            case "/gs-robot/data/maps":
                return s.maps;
            case "/gs-robot/data/map": {
                String name = c.q("map_name");
                if (name == null || name.isEmpty()) {
                    JsonObject byId = RobotState.find(s.maps, "id", String.valueOf(c.q("id")));
                    if (byId != null) return byId;
                }
                return map(name);
            }
            case "/gs-robot/data/map_png":
                return png(map(c.q("map_name")));
            case "/gs-robot/data/map_png_md5":
                return map(c.q("map_name")).get("md5");
            case "/gs-robot/data/virtual_obstacles":
                return obstacles(c.q("map_name"));
            case "/gs-robot/cmd/update_virtual_obstacles": {
                JsonObject stored = obstacles(c.q("map_name") != null ? c.q("map_name") : s.currentMap);
                for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject().entrySet()) {
                    // with obstacle_name only that kind is taken in (the body carries every kind, the others empty)
                    if (c.q("obstacle_name") == null || c.q("obstacle_name").equals(e.getKey())) stored.add(e.getKey(), e.getValue());
                }
                return "";
            }
            case "/gs-robot/data/gate":
            case "/gs-robot/v1/map_edit/glass_doors":
                return layer(c.q("map_name"), c.path, "{\"features\":[]}");
            case "/gs-robot/v1/map_edit/update_glass_doors": // the doors or turnstiles marked, read back as the layer's features
            case "/gs-robot/cmd/update_gate": {
                boolean gate = c.path.endsWith("/update_gate");
                ((JsonObject) layer(c.str("mapName"), gate ? "/gs-robot/data/gate" : "/gs-robot/v1/map_edit/glass_doors", "{\"features\":[]}")).add("features",
                        c.body.getAsJsonObject().getAsJsonObject("data").getAsJsonObject(gate ? "gate" : "glass_door").get("rectanglesWithIcon"));
                return "";
            }
            case "/gs-robot/data/roadnets":
                return layer(c.q("map_name"), c.path, "{\"map_name\":\"" + c.q("map_name") + "\",\"lane\":[],\"junction\":[]}");
            case "/gs-robot/cmd/update_roadnets":
                layer(c.str("map_name"), "/gs-robot/data/roadnets", "{}");
                s.layers.get(c.str("map_name")).add("/gs-robot/data/roadnets", c.body);
                return "";
            case "/gs-robot/data/custom_areas":
                return layer(c.q("map_name"), c.path, "{\"mapName\":\"" + c.q("map_name") + "\",\"customAreas\":[]}");
            case "/gs-robot/cmd/update_custom_areas":
                layer(c.str("mapName"), "/gs-robot/data/custom_areas", "{}");
                s.layers.get(c.str("mapName")).add("/gs-robot/data/custom_areas", c.body);
                return "";
            case "/gs-robot/cmd/edit_map": // raw map edits (remove / unknown) kept in order; taken in at once
                ((JsonArray) layer(c.q("map_name"), c.path, "[]")).add(c.body);
                return "";
            case "/gs-robot/cmd/look_edit_map_finishd":
                return "true";
            case "/gs-robot/cmd/rename_map":
                renameMap(c.q("origin_map_name"), c.q("new_map_name"));
                return "";
            case "/gs-robot/cmd/copy_map": {
                String name = c.q("new_map_name") != null ? c.q("new_map_name") : c.q("origin_map_name") + "_copy";
                copyMap(c.q("origin_map_name"), name);
                return "";
            }
            case "/gs-robot/cmd/delete_map": {
                String name = c.q("map_name");
                s.maps.remove(map(name));
                s.positions.remove(name);
                s.initPoints.remove(name);
                s.paths.remove(name);
                s.taskQueues.remove(name);
                s.layers.remove(name);
                if (name.equals(s.currentMap)) {
                    s.currentMap = "";
                    s.currentInitPoint = "";
                    s.device.put("locationStatus", "false");
                    Robot.sendStatus();
                }
                return "";
            }
            case "/gs-robot/real_time_data/selected_map": {
                JsonObject selected = new JsonObject();
                selected.addProperty("currentMap", s.currentMap);
                return selected;
            }
            case "/gs-robot/cmd/async_load_map":
                map(c.q("map_name"));
                s.loadingMap = c.q("map_name");
                // The load finishes after a fixed 500 ms of wall-clock time, but the map only
                // becomes current at the first is_async_load_map_finished poll after that.
                s.loadDoneAt = System.currentTimeMillis() + 500;
                return loadStatus("waiting");
            case "/gs-robot/cmd/is_async_load_map_finished":
                if (s.loadingMap != null && System.currentTimeMillis() < s.loadDoneAt) return loadStatus("waiting");
                if (s.loadingMap != null && !s.loadingMap.equals(s.currentMap)) {
                    s.currentMap = s.loadingMap;
                    s.currentInitPoint = "";
                    s.device.put("locationStatus", "false");
                    Robot.sendStatus();
                }
                s.loadingMap = null;
                return loadStatus("succeeded");
            case "/gs-robot/real_time_data/initialize_status": {
                JsonObject status = new JsonObject();
                status.addProperty("currentMap", s.currentMap);
                status.addProperty("currentInitPoint", s.currentInitPoint);
                return status;
            }
            case "/gs-robot/cmd/initialize":
            case "/gs-robot/cmd/initialize_directly":
            case "/gs-robot/cmd/initialize_customized":
            case "/gs-robot/cmd/initialize_customized_directly": {
                if (c.body != null && c.body.isJsonObject() && c.body.getAsJsonObject().has("point")) return initializeAt(c);
                JsonObject point = position(c.q("map_name"), c.q("init_point_name"));
                // initialize turns the robot to locate it: with its emergency stop down it can't, and stays unlocated.
                if (c.path.endsWith("/initialize") && "true".equals(s.device.get("emergencyStop"))) {
                    s.device.put("locationStatus", "false");
                    return "";
                }
                s.currentMap = c.q("map_name");
                s.currentInitPoint = c.q("init_point_name");
                s.gridX = point.get("gridX").getAsInt();
                s.gridY = point.get("gridY").getAsInt();
                s.angle = point.get("angle").getAsDouble();
                s.device.put("locationStatus", "true");
                Robot.sendStatus();
                return "";
            }
            case "/gs-robot/cmd/is_initialize_finished":
                return String.valueOf("true".equals(s.device.get("locationStatus")));
            case "/gs-robot/data/get_current_init_point":
                return position(s.currentMap, s.currentInitPoint);
            case "/gs-robot/real_time_data/current_position": {
                JsonObject info = map(s.currentMap).getAsJsonObject("mapInfo");
                JsonObject grid = new JsonObject();
                grid.addProperty("x", s.gridX);
                grid.addProperty("y", s.gridY);
                JsonObject current = new JsonObject();
                current.addProperty("angle", s.angle);
                current.add("gridPosition", grid);
                current.add("mapInfo", info);
                current.add("worldPosition", RobotState.worldPose(info, s.gridX, s.gridY, s.angle));
                return current;
            }

            // positions, paths and task queues
            case "/gs-robot/data/positions": {
                JsonArray all = list(s.positions, c.q("map_name"));
                String type = c.q("type");
                if (type == null || !type.matches("\\d+")) return all;
                JsonArray typed = new JsonArray();
                for (JsonElement p : all) {
                    if (p.getAsJsonObject().get("type").getAsString().equals(type)) typed.add(p);
                }
                return typed;
            }
            case "/gs-robot/cmd/add_position":
            case "/gs-robot/cmd/v2/add_position": { // v2 replies with the point as the robot keeps it
                Object scanned = Robot.part(MapManageApi.class).duringScan(c); // a scan's candidate point
                if (scanned != UNANSWERED) return scanned;
                JsonObject p = s.position(s.currentMap, c.q("position_name"), Integer.parseInt(c.q("type")), s.gridX, s.gridY);
                p.addProperty("angle", s.angle);
                p.addProperty("canInit", Boolean.parseBoolean(c.q("can_init")));
                p.addProperty("canInitialize", Boolean.parseBoolean(c.q("can_init")));
                String function = c.q("position_function");
                if (function != null && function.matches("\\d+")) p.addProperty("pointFunction", Integer.parseInt(function));
                if (c.q("lora_address") != null) p.addProperty("loraAddress", c.q("lora_address"));
                JsonArray all = list(s.positions, s.currentMap);
                all.remove(RobotState.find(all, "name", c.q("position_name")));
                all.add(p);
                return c.path.contains("/v2/") ? p : "";
            }
            case "/gs-robot/cmd/delete_position":
                list(s.positions, c.q("map_name")).remove(position(c.q("map_name"), c.q("position_name")));
                return "";
            case "/gs-robot/cmd/rename_position":
                position(c.q("map_name"), c.q("origin_name")).addProperty("name", c.q("new_name"));
                return "";
            case "/gs-robot/data/paths":
                return list(s.paths, c.q("map_name"));
            case "/gs-robot/cmd/delete_path":
                list(s.paths, c.q("map_name")).remove(RobotState.find(list(s.paths, c.q("map_name")), "name", c.q("path_name")));
                return "";
            case "/gs-robot/cmd/rename_path": {
                JsonObject path = RobotState.find(list(s.paths, c.q("map_name")), "name", c.q("origin_path_name"));
                if ("copy".equals(c.q("operation_type"))) list(s.paths, c.q("map_name")).add(path = path.deepCopy());
                path.addProperty("name", c.q("new_path_name"));
                return "";
            }
            case "/gs-robot/data/task_queues":
                return list(s.taskQueues, c.q("map_name"));
            case "/gs-robot/data/priority_task_queues":
                return list(s.taskQueues, s.currentMap);
            case "/gs-robot/cmd/save_task_queue":
                saveTaskQueue(c.body.getAsJsonObject());
                return "";
            case "/gs-robot/cmd/update_task_queues":
                for (JsonElement queue : c.body.getAsJsonArray()) saveTaskQueue(queue.getAsJsonObject());
                return "";
            case "/gs-robot/cmd/delete_task_queue": {
                JsonArray queues = list(s.taskQueues, c.q("map_name"));
                queues.remove(RobotState.find(queues, "name", c.q("task_queue_name")));
                return "";
            }
            case "/gs-robot/cmd/rename_task_queue":
                RobotState.find(list(s.taskQueues, c.q("map_name")), "name", c.q("origin_name")).addProperty("name", c.q("new_name"));
                return "";

            // robot parameters, features and identity
            case "/gs-robot/data/robot_param_list":
                return s.params;
            case "/gs-robot/data/robot_param_by_name": {
                JsonObject p = RobotState.find(s.params, "namespace", c.q("param_name"));
                if (p == null) throw refuse("PARAM_NOT_EXIST");
                return p;
            }
            case "/gs-robot/cmd/modify_robot_param":
                for (JsonElement e : c.body.getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    s.param(p.get("namespace").getAsString(), p.get("type").getAsString(), p.get("value").getAsString());
                }
                return "";
            case "/gs-robot/features":
                return s.features;
            case "/gs-robot/info/version":
                return s.version;
            case "/gs-robot/data/apk_list": {
                JsonObject apk = new JsonObject();
                apk.addProperty("appName", "gs-nav-app-release-" + s.appVersion + ".apk");
                apk.addProperty("appPath", "/apk/gs-nav-app-release-" + s.appVersion + ".apk");
                JsonArray list = new JsonArray();
                list.add(apk);
                return list;
            }
            case "/gs-robot/static": {
                byte[] file = s.files.get(c.q("path"));
                if (file == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(file));
            }
            case "/gs-robot/data/robot_start_status":
                return s.startStatus;
            case "/gs-robot/cmd/need_recovery":
                return s.needRecovery;
            case "/gs-robot/cmd/is_task_recovery_finished":
                return s.recovery;
            case "/gs-robot/cmd/ping":
                return "pong";
            case "/gs-robot/i18n/get_resource": {
                JsonObject groups = new JsonObject();
                groups.add("errorCode", s.errorTexts);
                JsonObject raw = new JsonObject();
                raw.add("data", groups);
                return Robot.json(raw);
            }
            case "/gs-robot/cmd/set_app_info":
                for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject().entrySet()) {
                    s.appInfo.add(e.getKey(), e.getValue());
                }
                return "";
            case "/gs-robot/data/get_app_info":
                return s.appInfo;
            case "/gs-robot/cmd/device_controller": {
                String oper = c.str("oper");
                if (s.deviceController.has(oper)) return s.deviceController.get(oper);
                for (Part part : parts) {
                    Object answer = part.answer(c);
                    if (answer != UNANSWERED) return answer;
                }
                s.deviceCommands.add(c.body);
                // An oper that no stored answer or part handles is recorded in s.deviceCommands
                // and answered with empty data.
                return NONE;
            }
            case "/gs-robot/cmd/operate_scrubber_device":
                for (JsonElement e : c.body.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    if ("auto_mode".equals(item.get("name").getAsString())) {
                        s.device.put("autoMode", item.get("value").getAsString());
                    }
                    if ("speed_level".equals(item.get("name").getAsString())) {
                        s.device.put("speedLevel", item.get("value").getAsString());
                    }
                }
                Robot.sendStatus();
                return "";

            // deploy store and updater
            case "/gs-robot/cmd/get_deploy_bootstrapper_data": {
                JsonObject found = new JsonObject();
                for (JsonElement key : c.body.getAsJsonArray()) {
                    if (s.deploy.has(key.getAsString())) found.add(key.getAsString(), s.deploy.get(key.getAsString()));
                }
                return found;
            }
            case "/gs-robot/cmd/put_deploy_bootstrapper_data":
                for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject().entrySet()) s.deploy.add(e.getKey(), e.getValue());
                return "";
            case "/gs_updater/system/delay_notice":
                s.noticeDelay = c.q("offset");
                return "";

            // tasks
            case "/gs-robot/data/real_time_warning_list":
            case "/gs-robot/data/task_check_real_time_warning_list":
                return s.errors;
            case "/gs-robot/real_time_data/robot_status":
                return robotWorkStatus();
            case "/gs-robot/scheduler/task/start_trial_task":
            case "/gs-robot/scheduler/task/start": {
                JsonObject started = startTask();
                s.task = c.body != null && c.body.isJsonObject() ? c.body.getAsJsonObject() : new JsonObject();
                return started;
            }
            case "/gs-robot/cmd/pause_task":
            case "/gs-robot/scheduler/task/pause":
                if (s.taskStatus != 1) throw refuse("TASK_NOT_RUNNING");
                task(2, 802);
                return "";
            case "/gs-robot/cmd/resume_task":
            case "/gs-robot/scheduler/task/resume":
                if (s.taskStatus != 2) throw refuse("TASK_NOT_RUNNING");
                task(1, 803);
                return "";
            case "/gs-robot/cmd/stop_task":
            case "/gs-robot/scheduler/task/stop":
                if (s.taskStatus == 0) throw refuse("TASK_NOT_RUNNING");
                task(0, 804);
                return "";
            case "/gs-robot/cmd/is_task_finished":
            case "/gs-robot/scheduler/task/isFinished":
                return s.taskStatus == 0;

            case "/gs-robot/cmd/load_area_costmap":
                map(c.q("map_name"));
                return "";

            // notices of use that the robot only takes in
            case "/gs-robot/cmd/user_operating":
            case "/gs-robot/cmd/add_track_event":
            case "/gs-robot/cmd/multi_upload_standard_buried_point":
            case "/gs-robot/cmd/start_app_event":
            case "/gs-robot/cmd/end_app_event":
                return NONE;
            default:
                if (s.docs.containsKey(c.path)) return s.docs.get(c.path);
                for (Part part : parts) {
                    Object answer = part.answer(c);
                    if (answer != UNANSWERED) return answer;
                }
                return UNANSWERED;
        }
    }

    /** Starts a task: a new running instance, told to the app; its answer carries the instanceId. */
    JsonObject startTask() {
        s.task = new JsonObject();
        s.instanceId = UUID.randomUUID().toString();
        task(1, 801);
        JsonObject started = new JsonObject();
        started.addProperty("instanceId", s.instanceId);
        return started;
    }

    private JsonObject login(String username, String pwd) {
        JsonObject user = s.user(username);
        int failures = s.loginFailures.containsKey(username) ? s.loginFailures.get(username) : 0;
        long now = System.currentTimeMillis();
        long locked = (s.lockedUntil.containsKey(username) ? s.lockedUntil.get(username) : 0) - now;
        // A login fails while the account is locked, even with the right password.
        boolean ok = locked <= 0 && user != null && user.get("pwd").getAsString().equals(pwd);
        if (ok) {
            failures = 0;
        } else if (locked <= 0 && ++failures >= 5) {
            locked = s.lockMinutes * 60_000L;
            s.lockedUntil.put(username, now + locked);
        }
        s.loginFailures.put(username, failures);
        JsonObject result = new JsonObject();
        result.addProperty("result", ok);
        result.addProperty("type", user == null ? -1 : user.get("type").getAsInt());
        result.addProperty("failureNumber", failures);
        // lockTime is given in whole minutes, rounded up: 61,000 ms left gives (61,000 + 59,999) /
        // 60,000 = 2.
        result.addProperty("lockTime", locked > 0 ? (int) ((locked + 59_999) / 60_000) : 0);
        return result;
    }

    private void checkPassword(String username, String pwd) {
        JsonObject user = s.user(username);
        if (user == null || !user.get("pwd").getAsString().equals(pwd)) throw refuse("USER_PASSWORD_ERROR");
    }

    private JsonObject agreement(String username) {
        JsonObject record = s.agreements.get(username);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("privacyAgreementPermission", false);
            record.addProperty("userAgreementPermission", false);
            s.agreements.put(username, record);
        }
        return record;
    }

    /** initialize_customized(_directly) with a body: on mapName at point.gridPosition, facing point.angle. */
    private Object initializeAt(Call c) {
        JsonObject point = c.body.getAsJsonObject().getAsJsonObject("point");
        JsonObject grid = point.getAsJsonObject("gridPosition");
        s.currentMap = map(c.str("mapName")).get("name").getAsString();
        s.currentInitPoint = "";
        s.gridX = (int) grid.get("x").getAsDouble();
        s.gridY = (int) grid.get("y").getAsDouble();
        s.angle = point.get("angle").getAsDouble();
        s.device.put("locationStatus", "true");
        Robot.sendStatus();
        return "";
    }

    JsonObject map(String name) {
        JsonObject map = name == null ? null : s.map(name);
        if (map == null) throw refuse("MAP_NOT_EXIST");
        return map;
    }

    JsonArray list(Map<String, JsonArray> lists, String mapName) {
        map(mapName);
        return lists.get(mapName);
    }

    JsonObject position(String mapName, String name) {
        JsonObject p = RobotState.find(list(s.positions, mapName), "name", String.valueOf(name));
        if (p == null) p = RobotState.find(s.initPoints.get(mapName), "name", String.valueOf(name));
        if (p == null) throw refuse("POSITION_NOT_EXIST");
        return p;
    }

    /** A layer of a map, made from its default JSON on first read. */
    JsonElement layer(String mapName, String path, String json) {
        map(mapName);
        JsonObject layers = s.layers.get(mapName);
        if (!layers.has(path)) layers.add(path, JsonParser.parseString(json));
        return layers.get(path);
    }

    JsonObject obstacles(String mapName) {
        StringBuilder kinds = new StringBuilder("{");
        // Every obstacle kind starts with empty shape lists. The trailing comma is then replaced
        // by the closing brace.
        for (String kind : "carpets,elevators,decelerations,obstacles,slopes,displays,whistle,highlight,accessible,tempCarpet,groundlamp,exhibition,glass,specialObstacles".split(",")) {
            kinds.append('"').append(kind).append("\":{\"circles\":[],\"lines\":[],\"polygons\":[],\"polylines\":[],\"rectangles\":[]},");
        }
        kinds.setCharAt(kinds.length() - 1, '}');
        return (JsonObject) layer(mapName, "/gs-robot/data/virtual_obstacles", kinds.toString());
    }

    /** The map image: unknown space grey, free space white inside a black wall, grid-sized. */
    MockResponse png(JsonObject map) {
        JsonObject info = map.getAsJsonObject("mapInfo");
        int w = info.get("gridWidth").getAsInt();
        int h = info.get("gridHeight").getAsInt();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(205, 205, 205));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.fillRect(w / 10, h / 10, w - w / 5, h - h / 5);
        g.setColor(Color.WHITE);
        g.fillRect(w / 10 + 2, h / 10 + 2, w - w / 5 - 4, h - h / 5 - 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    private void renameMap(String from, String to) {
        JsonObject map = map(from);
        if (s.map(to) != null) throw refuse("MAP_EXISTS");
        s.named(map, to);
        move(s.positions, from, to);
        move(s.initPoints, from, to);
        move(s.paths, from, to);
        move(s.taskQueues, from, to);
        move(s.layers, from, to);
        retag(to);
        if (from.equals(s.currentMap)) s.currentMap = to;
    }

    private static <T> void move(Map<String, T> perMap, String from, String to) {
        if (perMap.containsKey(from)) perMap.put(to, perMap.remove(from));
    }

    private void copyMap(String from, String to) {
        JsonObject origin = map(from);
        if (s.map(to) != null) throw refuse("MAP_EXISTS");
        JsonObject info = origin.getAsJsonObject("mapInfo");
        JsonObject copy = s.addMap(to, info.get("gridWidth").getAsInt(), info.get("gridHeight").getAsInt());
        copy.add("mapInfo", RobotState.copy(info));
        copy.add("map_scene", origin.get("map_scene"));
        s.positions.put(to, (JsonArray) RobotState.copy(s.positions.get(from)));
        s.initPoints.put(to, (JsonArray) RobotState.copy(s.initPoints.get(from)));
        s.paths.put(to, (JsonArray) RobotState.copy(s.paths.get(from)));
        s.taskQueues.put(to, (JsonArray) RobotState.copy(s.taskQueues.get(from)));
        s.layers.put(to, (JsonObject) RobotState.copy(s.layers.get(from)));
        retag(to);
    }

    /** Points the entries kept under a map at that map's name and id. */
    private void retag(String mapName) {
        String id = s.map(mapName).get("id").getAsString();
        for (JsonElement e : s.positions.get(mapName)) {
            e.getAsJsonObject().addProperty("mapName", mapName);
            e.getAsJsonObject().addProperty("mapId", id);
        }
        for (JsonElement e : s.initPoints.get(mapName)) {
            e.getAsJsonObject().addProperty("mapName", mapName);
            e.getAsJsonObject().addProperty("mapId", id);
        }
        for (JsonElement e : s.paths.get(mapName)) {
            e.getAsJsonObject().addProperty("mapName", mapName);
            e.getAsJsonObject().addProperty("mapId", id);
        }
        for (JsonElement e : s.taskQueues.get(mapName)) {
            e.getAsJsonObject().addProperty("map_name", mapName);
            e.getAsJsonObject().addProperty("map_id", id);
        }
    }

    void saveTaskQueue(JsonObject queue) {
        String mapName = queue.has("map_name") ? queue.get("map_name").getAsString() : s.currentMap;
        JsonArray queues = list(s.taskQueues, mapName);
        String id = queue.has("task_queue_id") ? queue.get("task_queue_id").getAsString() : "";
        // A queue with an id replaces the queue that has the same id, and a queue without one
        // replaces the queue with the same name. The replaced queue's id is kept, and a new UUID
        // is used only when there is no match.
        JsonObject old = id.isEmpty() ? RobotState.find(queues, "name", queue.get("name").getAsString())
                : RobotState.find(queues, "task_queue_id", id);
        if (old != null) {
            queues.remove(old);
            id = old.get("task_queue_id").getAsString();
        }
        queue.addProperty("task_queue_id", id.isEmpty() ? UUID.randomUUID().toString() : id);
        queue.addProperty("map_name", mapName);
        queue.addProperty("map_id", s.map(mapName).get("id").getAsString());
        queues.add(queue);
    }

    private JsonObject loadStatus(String loaded) {
        JsonObject status = new JsonObject();
        status.addProperty("map_loaded", loaded);
        status.addProperty("rfid_initialize", false);
        return status;
    }

    /** The work status (robot_status, notice 2500): a running queue's status carries the queue and its tasks done. */
    JsonObject robotWorkStatus() {
        JsonObject robotStatus = new JsonObject();
        JsonObject map = s.map(s.currentMap);
        if (map != null) robotStatus.add("map", map);
        robotStatus.addProperty("workType", s.taskStatus == 0 ? "IDLE" : "EXECUTE_TASK");
        robotStatus.addProperty("workTypeId", s.taskStatus == 0 ? 0 : 1);
        JsonObject statusData = new JsonObject();
        if (s.taskStatus != 0) {
            statusData.addProperty("instanceId", s.instanceId);
            statusData.addProperty("status", s.taskStatus == 1 ? "STARTED" : "PAUSED");
            Robot.part(EasyApi.class).status(statusData);
            if (statusData.has("multiTask")) robotStatus.addProperty("workType", "EXECUTE_MULTI_TASK");
        }
        JsonObject status = new JsonObject();
        status.add("robotStatus", robotStatus);
        status.add("statusData", statusData);
        return status;
    }

    /** Moves the task to a state and tells the app: the notice code, then the robot status. */
    void task(int status, int noticeCode) {
        // The instanceId goes into the notice before a stop clears it, so the stop notice (804)
        // still names the instance that ended.
        JsonObject data = new JsonObject();
        data.addProperty("instanceId", s.instanceId);
        s.taskStatus = status;
        if (status == 0) s.instanceId = "";
        JsonObject notice = new JsonObject();
        notice.addProperty("statusCode", noticeCode);
        notice.add("statusData", data);
        notice.addProperty("statusMsg", "");
        Robot.push(Robot.NOTICE_STATUS, notice.toString());
        Robot.sendStatus();
    }
}
