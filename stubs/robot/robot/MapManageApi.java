package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The robot stand-in's answers for map editing, point editing and map scanning (see {@link Robot}):
 * the image layers a map holds, the map check and the clean-up of virtual obstacles, the obstacle backup, shapes recorded while
 * driving, points and their QR tasks, the similar-point detection, the area path recalculation and
 * the scan of a new map, which becomes a map of {@link RobotState} once saved. Like the rest of the
 * stand-in it computes from its state and keeps what a command changes.
 */
public final class MapManageApi implements RobotApi.Part {
    /** The scan's warnings and forced-save progress (a notice: statusCode 1 warning, 2 progress). */
    public static final String MAPPING_WARNING = "/gs-robot/notice/mapping/warning_information";
    private static final String P = "/gs-robot/";
    /** The file of a map's image layer, by its type: the map, its obstacles, its intensity (reflectivity). */
    private static final Map<Integer, String> LAYER_FILES = new HashMap<>();

    static {
        LAYER_FILES.put(0, "pngFileName");
        LAYER_FILES.put(1, "obstacleFileName");
        LAYER_FILES.put(4, "intensityFileName");
    }

    private final RobotApi api;
    private final RobotState s;

    /** MapCheckResult per map: made by check_map, kept by save_check_result, dropped by abandon. */
    public final Map<String, JsonObject> pendingChecks = new HashMap<>();
    public final Map<String, JsonObject> savedChecks = new HashMap<>();
    /** The virtual obstacles each map had at backup_obstacle_file. */
    public final Map<String, JsonElement> backups = new HashMap<>();
    /** BindingRelation of each QR point, by map name and point name. */
    public final Map<String, JsonObject> qrTasks = new HashMap<>();
    /** Whether the QR scanner runs (scan_qr flag). */
    public boolean qrScanning;
    /** The shape being recorded while driving: RecordData plus the grid points passed. */
    public JsonObject recording;
    /** Map whose area paths are recalculated, and when that began. */
    String recalculating;
    long recalculateStart;
    /** Maps synced to the cloud by sync_map. */
    public final List<String> synced = new ArrayList<>();
    /** A similar-point detection's result until read. */
    JsonObject detection;
    /**
     * The scan under way: name, scene, extend (of an existing map), mapInfo, loopClosed, the robot's
     * path and the candidate points; null when not scanning. saving is when async_stop_scan_map came.
     */
    public JsonObject scan;
    long saving;
    /** Where the robot drives during the scan (scan_map/navigate), null when it stands. */
    public JsonElement navigateTarget;

    MapManageApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
        state.param("/strategy/console/similar_point_detect", "bool", "false");
        state.param("/strategy/console/land_mark_check", "bool", "false");
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path.replace(P, "")) {
            case "v1/data/map/query_png_layer": {
                // a layer (MapType) exists when the map holds its image file
                JsonObject map = api.map(c.str("mapName"));
                JsonArray layers = new JsonArray();
                for (JsonElement type : c.body.getAsJsonObject().getAsJsonArray("types")) {
                    String file = LAYER_FILES.get(type.getAsInt());
                    JsonObject layer = new JsonObject();
                    layer.addProperty("type", type.getAsInt());
                    layer.addProperty("exist", file != null && map.has(file));
                    layers.add(layer);
                }
                return layers;
            }

            // map check, clean-up, backup and the end of an edit
            case "data/get_check_result":
                return savedChecks.get(c.q("map_name"));
            case "cmd/check_map":
                return check(c.str("map_name"), c.body.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("obstacles"));
            case "cmd/clean_obstacles":
                return clean(c.body.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("obstacles"));
            case "cmd/backup_obstacle_file":
                backups.put(c.str("map_name"), RobotState.copy(api.obstacles(c.str("map_name"))));
                return ""; // the app reads a success's data (the ground-lamp save does)
            case "cmd/save_check_result":
                if (pendingChecks.containsKey(c.q("map_name"))) savedChecks.put(c.q("map_name"), pendingChecks.remove(c.q("map_name")));
                return RobotApi.NONE;
            case "cmd/abandon_check_result":
                pendingChecks.remove(c.q("map_name"));
                return RobotApi.NONE;
            case "cmd/trigger_edit_finished": {
                JsonObject map = api.map(c.q("map_name"));
                s.named(map, c.q("map_name")); // a new md5: the map's content changed
                return RobotApi.NONE;
            }
            case "cmd/recalculate_area_path":
                api.map(c.q("map_name"));
                recalculating = c.q("map_name");
                recalculateStart = System.currentTimeMillis();
                return "";
            case "cmd/is_recalculate_area_path_finished":
                if (recalculating == null) return "100";
                return String.valueOf(Math.min(100, (System.currentTimeMillis() - recalculateStart) / 10));
            case "cmd/sync_map":
                api.map(c.q("map_name"));
                synced.add(c.q("map_name"));
                return RobotApi.NONE;

            // shapes recorded while driving
            case "cmd/start_record_obstacle":
                if (!"true".equals(s.device.get("locationStatus"))) throw api.refuse("LOCALIZATION_NOT_READY");
                recording = c.body.getAsJsonObject();
                recording.add("points", new JsonArray());
                passed();
                return RobotApi.NONE;
            case "cmd/stop_record_obstacle": {
                if (recording == null) throw api.refuse("RECORD_NOT_STARTED");
                passed();
                JsonObject path = new JsonObject();
                String type = recording.get("type").getAsString();
                path.addProperty("name", type);
                path.addProperty("shape", type.endsWith("bstacles") ? "polylines" : "polygons");
                path.add("shapeData", recording.get("points"));
                recording = null;
                return path;
            }
            case "cmd/cancel_record_obstacle":
                recording = null;
                return RobotApi.NONE;

            // points and their QR tasks
            case "cmd/position/add_position":
            case "cmd/init_point/add_init_point": {
                JsonObject bean = c.body.getAsJsonObject();
                boolean init = c.path.contains("init_point");
                return put(init ? s.initPoints : s.positions, bean.get("mapName").getAsString(), bean, init ? 0 : bean.get("type").getAsInt());
            }
            case "cmd/position/v2/add_position": { // its reply is the point as the robot keeps it
                JsonObject bean = c.body.getAsJsonObject();
                put(s.positions, bean.get("mapName").getAsString(), bean, bean.get("type").getAsInt());
                return api.position(bean.get("mapName").getAsString(), bean.get("name").getAsString());
            }
            case "cmd/position/update_position":
            case "cmd/position/v2/update_position": { // v2 replies with the point as the robot keeps it
                JsonObject bean = c.body.getAsJsonObject().getAsJsonObject("newPostion");
                String mapName = bean.get("mapName").getAsString();
                api.list(s.positions, mapName).remove(api.position(mapName, c.str("oldPositionName")));
                Object answer = put(s.positions, mapName, bean, bean.get("type").getAsInt());
                return c.path.contains("/v2/") ? api.position(mapName, bean.get("name").getAsString()) : answer;
            }
            case "cmd/add_init_point": {
                Object scanned = duringScan(c);
                return scanned != RobotApi.UNANSWERED ? scanned : atRobot(c.q("init_point_name"), 0);
            }
            case "cmd/set_qr_task": {
                api.position(c.q("map_name"), c.q("position_name"));
                JsonObject queue = RobotState.find(api.list(s.taskQueues, c.q("map_name")), "task_queue_id", c.q("task_queue_id"));
                // or a cross-floor task, which the task chooser offers for a map on a floor
                JsonObject task = queue != null ? queue : RobotState.find(Robot.part(ElevatorApi.class).multiTasks, "id", c.q("task_queue_id"));
                if (task == null) throw api.refuse("TASK_QUEUE_NOT_EXIST");
                JsonObject relation = new JsonObject();
                relation.addProperty("type", queue != null ? "task_queue" : "multi_task");
                relation.addProperty("task_queue_id", c.q("task_queue_id"));
                relation.addProperty("name", task.get("name").getAsString());
                qrTasks.put(c.q("map_name") + "/" + c.q("position_name"), relation);
                return RobotApi.NONE;
            }
            case "cmd/get_qr_task":
                api.position(c.q("map_name"), c.q("position_name"));
                return qrTasks.get(c.q("map_name") + "/" + c.q("position_name"));
            case "cmd/delete_qr_task":
                qrTasks.remove(c.q("map_name") + "/" + c.q("position_name"));
                return RobotApi.NONE;
            case "cmd/scan_qr":
                qrScanning = "1".equals(c.q("flag"));
                return ""; // its reply is a GsResponseBean<String> the callers read

            // similar points: another point within half a metre of the new one
            case "cmd/start_detect_similar_position": {
                JsonObject body = c.body.getAsJsonObject();
                JsonObject grid = body.getAsJsonObject("point").getAsJsonObject("gridPosition");
                JsonArray similar = new JsonArray();
                for (JsonElement e : api.list(s.positions, body.get("mapName").getAsString())) {
                    JsonObject p = e.getAsJsonObject();
                    if (Math.hypot(p.get("gridX").getAsInt() - grid.get("x").getAsInt(), p.get("gridY").getAsInt() - grid.get("y").getAsInt()) <= 10) {
                        JsonObject bean = new JsonObject();
                        bean.addProperty("positionName", p.get("name").getAsString());
                        bean.addProperty("mapName", body.get("mapName").getAsString());
                        similar.add(bean);
                    }
                }
                detection = new JsonObject();
                detection.addProperty("result", similar.size() > 0);
                detection.addProperty("finished", true);
                detection.addProperty("process", 100);
                detection.add("similarPositions", similar);
                return RobotApi.NONE;
            }
            case "cmd/is_detect_similar_position_finished":
                return detection;
            case "cmd/stop_detect_similar_position":
                detection = null;
                return RobotApi.NONE;

            // scanning a map
            case "real_time_data/work_status":
                return workStatus();
            case "cmd/start_scan_map":
                return startScan(c.q("map_name"), c.q("map_scene"), "1".equals(c.q("type")));
            case "real_time_data/is_supported_intensity_map_png":
                return true;
            case "real_time_data/scan_map_png":
            case "real_time_data/intensity_map_png":
                return api.png(scanning());
            case "real_time_data/current_main_path": {
                passed();
                JsonObject detail = new JsonObject();
                detail.add("gridPosition", scanning().get("path"));
                JsonArray data = new JsonArray();
                data.add(detail);
                JsonObject path = new JsonObject();
                path.addProperty("path_name", "main_path");
                path.addProperty("map_name", scan.get("name").getAsString());
                path.add("data", data);
                path.add("mapInfo", scan.get("mapInfo"));
                JsonArray paths = new JsonArray();
                paths.add(path);
                return paths;
            }
            case "real_time_data/scan_candidate_position_data":
                return scanning().get("positions");
            case "real_time_data/scan_candidate_init_data":
                return scanning().get("initPoints");
            case "cmd/loop_closure":
                scanning().addProperty("loopClosed", true);
                warn();
                return "";
            case "cmd/abandon_loop_closure":
                if (!scanning().get("loopClosed").getAsBoolean()) throw api.refuse("LOOP_NOT_CLOSED");
                scan.addProperty("loopClosed", false);
                warn();
                return "";
            case "real_time_data/costmap_map_data":
                return costmap();
            case "cmd/scan_map/navigate":
                scanning();
                navigateTarget = c.body.getAsJsonObject().get("worldPoint");
                return "";
            case "cmd/scan_map/navigate/stop":
                navigateTarget = null;
                return "";
            case "cmd/cancel_scan_map":
                scanning();
                scan = null;
                s.scanningMap = null;
                Robot.sendStatus();
                return "";
            case "cmd/async_stop_scan_map":
                scanning();
                saving = System.currentTimeMillis();
                return "";
            case "cmd/is_stop_scan_finished":
                return stopFinished();
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** add_position and add_init_point while scanning: a candidate point where the robot stands. */
    Object duringScan(RobotApi.Call c) {
        if (scan == null || saving != 0) return RobotApi.UNANSWERED;
        boolean init = c.path.endsWith("add_init_point");
        JsonObject p = candidate(init ? c.q("init_point_name") : c.q("position_name"), init ? 0 : Integer.parseInt(c.q("type")));
        JsonArray list = scan.getAsJsonArray(init ? "initPoints" : "positions");
        list.remove(RobotState.find(list, "name", p.get("name").getAsString()));
        list.add(p);
        return RobotApi.NONE;
    }

    private JsonObject scanning() {
        if (scan == null) throw api.refuse("NOT_SCANNING_MAP");
        return scan;
    }

    private JsonObject workStatus() {
        JsonObject work = new JsonObject();
        work.addProperty("work_type", scan == null ? (s.taskStatus == 0 ? "IDLE" : "EXECUTE_TASK") : saving != 0 ? "SAVING_MAP" : "SCANNING_MAP");
        work.addProperty("current_map_name", scan == null ? s.currentMap : scan.get("name").getAsString());
        work.addProperty("current_path_name", "");
        JsonObject status = new JsonObject();
        status.add("work_status", work);
        return status;
    }

    private Object startScan(String name, String scene, boolean extend) {
        if (scan != null) throw api.refuse("SCANNING_MAP");
        if (name == null || name.isEmpty()) throw api.refuse("MAP_NAME_EMPTY");
        if (extend) api.map(name);
        else if (s.map(name) != null) throw api.refuse("MAP_EXISTS");
        scan = new JsonObject();
        scan.addProperty("name", name);
        scan.addProperty("scene", scene == null ? "" : scene);
        scan.addProperty("extend", extend);
        scan.addProperty("loopClosed", false);
        scan.add("mapInfo", extend ? RobotState.copy(s.map(name).get("mapInfo")) : newMapInfo());
        scan.add("path", new JsonArray());
        scan.add("positions", new JsonArray());
        scan.add("initPoints", new JsonArray());
        // the robot starts the scan where it stands: the middle of a new map, its place on the extended one
        JsonObject info = scan.getAsJsonObject("mapInfo");
        scan.addProperty("dx", extend ? 0 : info.get("gridWidth").getAsInt() / 2 - s.gridX);
        scan.addProperty("dy", extend ? 0 : info.get("gridHeight").getAsInt() / 2 - s.gridY);
        saving = 0;
        passed();
        s.scanningMap = name;
        Robot.sendStatus();
        warn();
        return "";
    }

    /** Where the robot can be sent while scanning: the scanned map's bounds, in world and grid points. */
    private JsonObject costmap() {
        JsonObject info = scanning().getAsJsonObject("mapInfo");
        double resolution = info.get("resolution").getAsDouble();
        int width = info.get("gridWidth").getAsInt(), height = info.get("gridHeight").getAsInt();
        JsonArray world = new JsonArray(), grid = new JsonArray();
        for (int[] corner : new int[][]{{0, 0}, {width, 0}, {width, height}, {0, height}}) {
            JsonObject g = new JsonObject();
            g.addProperty("x", corner[0]);
            g.addProperty("y", corner[1]);
            grid.add(g);
            JsonObject w = new JsonObject();
            w.addProperty("x", info.get("originX").getAsDouble() + corner[0] * resolution);
            w.addProperty("y", info.get("originY").getAsDouble() + corner[1] * resolution);
            world.add(w);
        }
        JsonObject costmap = new JsonObject();
        costmap.add("worldPoints", world);
        costmap.add("gridPoints", grid);
        costmap.add("mapInfo", info);
        return costmap;
    }

    private void warn() {
        Robot.push(MAPPING_WARNING, warning());
    }

    /** The scan's warning notice (a loop is asked for until the robot has closed one), null when not scanning. */
    String warning() {
        if (scan == null) return null;
        JsonObject warning = new JsonObject();
        for (String speed : new String[]{"angleSpeed", "linearSpeed", "noLoopDis"}) warning.addProperty(speed, "0");
        warning.addProperty("needLoop", !scan.get("loopClosed").getAsBoolean());
        warning.addProperty("needSlowDownTurn", false);
        warning.addProperty("needSpeedDown", false);
        warning.addProperty("memoryUsedLevel", 0);
        warning.addProperty("mapAreaLevel", 0);
        JsonObject notice = new JsonObject();
        notice.addProperty("statusCode", 1);
        notice.add("statusData", warning);
        notice.addProperty("statusMsg", "");
        return notice.toString();
    }

    private static JsonElement newMapInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("gridWidth", 400);
        info.addProperty("gridHeight", 300);
        info.addProperty("originX", -10.0);
        info.addProperty("originY", -7.5);
        info.addProperty("resolution", 0.05);
        return info;
    }

    /** The save of the scanned map takes a second; then the robot holds it as a map and uses it. */
    private String stopFinished() {
        if (scan == null) return "true";
        if (saving == 0) throw api.refuse("NOT_SAVING_MAP");
        long elapsed = System.currentTimeMillis() - saving;
        if (elapsed < 1000) return String.valueOf(elapsed / 1000.0);
        String name = scan.get("name").getAsString();
        JsonObject info = scan.getAsJsonObject("mapInfo");
        JsonObject map = s.map(name);
        if (map == null) {
            map = s.addMap(name, info.get("gridWidth").getAsInt(), info.get("gridHeight").getAsInt());
            map.add("mapInfo", info);
            map.addProperty("map_scene", scan.get("scene").getAsString());
        } else {
            s.named(map, name);
        }
        JsonArray positions = s.positions.get(name);
        for (JsonElement e : scan.getAsJsonArray("initPoints")) s.initPoints.get(name).add(e);
        for (JsonElement e : scan.getAsJsonArray("positions")) positions.add(e);
        JsonElement origin = RobotState.find(scan.getAsJsonArray("initPoints"), "name", "Origin");
        s.currentMap = name;
        s.currentInitPoint = origin != null ? "Origin" : "";
        s.gridX += scan.get("dx").getAsInt();
        s.gridY += scan.get("dy").getAsInt();
        s.device.put("locationStatus", "true");
        scan = null;
        saving = 0;
        s.scanningMap = null;
        Robot.sendStatus();
        return "true";
    }

    /** The robot's place on the map being scanned. */
    private JsonObject candidate(String name, int type) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("type", type);
        p.addProperty("mapName", scan.get("name").getAsString());
        p.addProperty("gridX", s.gridX + scan.get("dx").getAsInt());
        p.addProperty("gridY", s.gridY + scan.get("dy").getAsInt());
        p.addProperty("angle", s.angle);
        p.addProperty("canInit", true);
        p.addProperty("canInitialize", true);
        p.addProperty("createdAt", RobotState.now());
        p.add("worldPose", RobotState.worldPose(scan.getAsJsonObject("mapInfo"), p.get("gridX").getAsInt(), p.get("gridY").getAsInt(), s.angle));
        return p;
    }

    /**
     * Notes the robot's place on the recorded shape (moved sideways by the record's offset, in cm,
     * to its left or right) and on the scan's path, when it moved.
     */
    private void passed() {
        if (recording != null) {
            double side = recording.get("offset").getAsInt() / (100 * 0.05) * (recording.get("position").getAsInt() == 1 ? 1 : -1);
            double yaw = Math.toRadians(s.angle);
            JsonObject point = new JsonObject();
            point.addProperty("x", Math.round(s.gridX - Math.sin(yaw) * side));
            point.addProperty("y", Math.round(s.gridY + Math.cos(yaw) * side));
            addMoved(recording.getAsJsonArray("points"), point);
        }
        if (scan != null && saving == 0) {
            JsonObject point = new JsonObject();
            point.addProperty("x", s.gridX + scan.get("dx").getAsInt());
            point.addProperty("y", s.gridY + scan.get("dy").getAsInt());
            addMoved(scan.getAsJsonArray("path"), point);
        }
    }

    private static void addMoved(JsonArray points, JsonObject point) {
        if (points.size() == 0 || !points.get(points.size() - 1).equals(point)) points.add(point);
    }

    /** A point given in full (add, edit) to the positions or the init points: it replaces one of the same name. */
    private Object put(Map<String, JsonArray> lists, String mapName, JsonObject bean, int type) {
        JsonArray all = api.list(lists, mapName);
        JsonObject p = s.position(mapName, bean.get("name").getAsString(), type, bean.get("gridX").getAsInt(), bean.get("gridY").getAsInt());
        for (String key : new String[]{"angle", "canInit", "loraAddress", "pointFunction"}) {
            if (bean.has(key)) p.add(key, bean.get(key));
        }
        p.add("canInitialize", p.get("canInit"));
        all.remove(RobotState.find(all, "name", p.get("name").getAsString()));
        all.add(p);
        return ""; // a GsResponseBean<String>, whose data the point manager reads
    }

    /** An init point where the robot stands on the map it uses. */
    private Object atRobot(String name, int type) {
        JsonArray all = api.list(s.initPoints, s.currentMap);
        JsonObject p = s.position(s.currentMap, name, type, s.gridX, s.gridY);
        p.addProperty("angle", s.angle);
        all.remove(RobotState.find(all, "name", name));
        all.add(p);
        return RobotApi.NONE;
    }

    /**
     * MapCheckResult of the edited obstacles: each shape with points off the map is a finding, a
     * warning when part of it is on the map, an error when none is.
     */
    private JsonObject check(String mapName, JsonArray obstacles) {
        JsonObject info = api.map(mapName).getAsJsonObject("mapInfo");
        int w = info.get("gridWidth").getAsInt(), h = info.get("gridHeight").getAsInt();
        JsonArray findings = new JsonArray();
        for (JsonArray shape : shapes(obstacles)) {
            int inside = 0;
            for (JsonElement e : shape) {
                JsonObject p = e.getAsJsonObject();
                double x = p.get("x").getAsDouble(), y = p.get("y").getAsDouble();
                if (x >= 0 && y >= 0 && x <= w && y <= h) inside++;
            }
            if (inside == shape.size()) continue;
            JsonObject finding = new JsonObject();
            finding.addProperty("advice", inside == 0 ? 1 : 0);
            JsonArray codes = new JsonArray();
            codes.add(2);
            finding.add("msgCodes", codes);
            JsonArray polygons = new JsonArray();
            polygons.add(shape);
            finding.add("polygons", polygons);
            finding.add("boundary", shape);
            findings.add(finding);
        }
        JsonObject source = new JsonObject();
        source.add("obstacles", obstacles);
        JsonObject result = new JsonObject();
        result.addProperty("checkTime", RobotState.now());
        result.add("checkResult", findings);
        result.add("sourceData", source);
        pendingChecks.put(mapName, result);
        return result;
    }

    /** The polylines and polygons of each obstacle bean's own kind. */
    private static List<JsonArray> shapes(JsonArray obstacles) {
        List<JsonArray> shapes = new ArrayList<>();
        for (JsonElement bean : obstacles) {
            for (Map.Entry<String, JsonElement> kind : bean.getAsJsonObject().entrySet()) {
                if (!kind.getValue().isJsonObject()) continue;
                for (String list : new String[]{"polylines", "polygons"}) {
                    JsonElement lines = kind.getValue().getAsJsonObject().get(list);
                    if (lines != null) for (JsonElement line : lines.getAsJsonArray()) shapes.add(line.getAsJsonArray());
                }
            }
        }
        return shapes;
    }

    /** SourceData of the cleaned obstacles: repeated points gone, lines under two points and polygons under three dropped. */
    private static JsonObject clean(JsonArray obstacles) {
        JsonArray cleaned = (JsonArray) RobotState.copy(obstacles);
        for (JsonElement bean : cleaned) {
            for (Map.Entry<String, JsonElement> kind : bean.getAsJsonObject().entrySet()) {
                if (!kind.getValue().isJsonObject()) continue;
                for (String list : new String[]{"polylines", "polygons"}) {
                    JsonElement lines = kind.getValue().getAsJsonObject().get(list);
                    if (lines == null) continue;
                    JsonArray kept = new JsonArray();
                    for (JsonElement line : lines.getAsJsonArray()) {
                        JsonArray points = new JsonArray();
                        for (JsonElement p : line.getAsJsonArray()) addMoved(points, p.getAsJsonObject());
                        if (points.size() >= (list.equals("polygons") ? 3 : 2)) kept.add(points);
                    }
                    kind.getValue().getAsJsonObject().add(list, kept);
                }
            }
        }
        JsonObject source = new JsonObject();
        source.add("obstacles", cleaned);
        return source;
    }
}
