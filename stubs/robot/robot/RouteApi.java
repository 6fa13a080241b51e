/*
 * Answers robot requests by matching the call's path, and gives RobotApi.UNANSWERED for any path
 * it does not handle. A recording begins with start_record_path or start_record_area, and each
 * later position request adds the robot's cell to the track when it has moved. A path recording is
 * saved at stop_record_path. An area recording is saved only when is_stop_record_area_finished is
 * polled at least 300 ms after async_stop_record_area, and until then that poll answers "50".
 * Graph paths, dynamic paths and point data are kept in per-map layers from api.layer, while
 * taught paths, positions and task queues are kept in api.list lists. Refusals are thrown as the
 * exception api.refuse returns, named by a fixed code.
 */
package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;

/**
 * The robot stand-in's answers for path recording, graph paths, dynamic (real-time cover) paths
 * and the task-queue composer (gscontroler route and taskexecute). A recording follows the robot's
 * grid position while it runs; what is saved is kept per map as the layer of its read path, so
 * map rename, copy and delete carry it along.
 */
final class RouteApi implements RobotApi.Part {
    static final String GRAPHS = "/gs-robot/data/graph_paths";
    static final String DYNAMIC = "/gs-robot/data/dynamic_paths";
    static final String PATH_DATA = "/gs-robot/data/path_data";

    private final RobotApi api;
    private final RobotState s;

    /** The recording in progress: "path" or "area", its map, name, track and action points. */
    String recording;
    String recordMap, recordName;
    JsonArray track, actionPoints;
    /** When an asynchronous stop (area recording, area path generation) ends. */
    long stopDoneAt, areaDoneAt;

    /** The robot's action catalogue (action_list) and its work modes (id, name, type, strength). */
    final JsonArray actions = new JsonArray();
    final JsonArray workModes = new JsonArray();

    RouteApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
        for (String bool : "brush_motor,brush_down,squeegee_down,squeegee_motor,spray_motor".split(",")) {
            actions.add(action("OperateDevice", bool, "bool", "false"));
        }
        actions.add(action("OperateDevice", "water_level", "double", "1"));
        actions.add(action("Pause", "millisecond", "int", "1000"));
        actions.add(action("PlaySound", "sound", "string", ""));
        s.param("/device/scrubber/water_level_setting", "string", "0,1,2");
        s.param("/device/scrubber/water_level", "int", "1");
        String[][] modes = {{"1", "__light_cleaning"}, {"2", "__heavy_cleaning"}};
        for (String[] m : modes) {
            JsonObject mode = new JsonObject();
            mode.addProperty("id", m[0]);
            mode.addProperty("name", m[1]);
            mode.addProperty("type", 1);
            mode.addProperty("strength", "middle");
            workModes.add(mode);
        }
    }

    private static JsonObject action(String name, String field, String type, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("name", field);
        f.addProperty("type", type);
        f.addProperty("value", value);
        f.add("fields", new JsonArray());
        JsonArray fields = new JsonArray();
        fields.add(f);
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.add("fields", fields);
        return a;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            // recording
            case "/gs-robot/real_time_data/position":
                if (recording != null) follow();
                return Robot.json(pose());
            case "/gs-robot/data/action_list":
                return actions;
            case "/gs-robot/cmd/start_record_path":
            case "/gs-robot/cmd/start_record_area": {
                if (recording != null) throw api.refuse("RECORDING");
                if (!c.q("map_name").equals(s.currentMap) || !"true".equals(s.device.get("locationStatus"))) {
                    throw api.refuse("NOT_LOCATED");
                }
                if (RobotState.find(api.list(s.paths, c.q("map_name")), "name", c.q("path_name")) != null) {
                    throw api.refuse("PATH_EXISTS");
                }
                recording = c.path.endsWith("path") ? "path" : "area";
                recordMap = c.q("map_name");
                recordName = c.q("path_name");
                track = new JsonArray();
                actionPoints = new JsonArray();
                follow();
                return "";
            }
            case "/gs-robot/cmd/add_path_action": {
                if (recording == null) throw api.refuse("NOT_RECORDING");
                JsonObject point = point(String.valueOf(actionPoints.size() + 1), s.gridX, s.gridY);
                point.add("actions", c.body);
                actionPoints.add(point);
                return "";
            }
            case "/gs-robot/cmd/stop_record_path":
                if (!"path".equals(recording)) throw api.refuse("NOT_RECORDING");
                saveRecording(0);
                return "";
            case "/gs-robot/cmd/async_stop_record_area":
                if (!"area".equals(recording)) throw api.refuse("NOT_RECORDING");
                stopDoneAt = System.currentTimeMillis() + 300;
                return "";
            case "/gs-robot/cmd/is_stop_record_area_finished":
                if (!"area".equals(recording)) return "true";
                if (System.currentTimeMillis() < stopDoneAt) return "50";
                saveRecording(1);
                return "true";
            case "/gs-robot/cmd/cancel_record_path":
            case "/gs-robot/cmd/cancel_record_area":
                if (recording == null) throw api.refuse("NOT_RECORDING");
                recording = null;
                return "";
            case "/gs-robot/data/path_data":
            case "/gs-robot/data/path_data_list":
                return pathData(c.q("map_name"), c.q("path_name"), c.path.endsWith("list"));
            case "/gs-robot/cmd/update_path_point": {
                JsonObject data = data(c.str("map_name"), c.str("path_name"));
                for (JsonElement e : c.body.getAsJsonObject().getAsJsonArray("points")) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject old = RobotState.find(data.getAsJsonArray("points"), "name", p.get("name").getAsString());
                    if (old != null) data.getAsJsonArray("points").remove(old);
                    data.getAsJsonArray("points").add(p);
                }
                return "";
            }
            case "/gs-robot/cmd/operate_device":
                for (JsonElement e : c.body.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    s.device.put(camel(item.get("name").getAsString()), item.get("value").getAsString());
                }
                Robot.sendStatus();
                return "";
            case "/gs-robot/cmd/create_oil_path_task":
                api.saveTaskQueue(c.body.getAsJsonObject());
                return "";
            case "/gs-robot/cmd/update_oil_args": // a stains queue's settings, the args of each of its tasks but the navigations
                for (JsonElement e : RobotState.find(api.list(s.taskQueues, c.q("map_name")), "name", c.q("task_queue_name")).getAsJsonArray("tasks")) {
                    JsonObject task = e.getAsJsonObject();
                    if (!"NavigationTask".equals(task.get("name").getAsString())) task.getAsJsonObject("start_param").add("args", c.body.deepCopy());
                }
                return "";

            // a path's properties (its floor material), on whichever kind of path has the name
            case "/gs-robot/path/update_properties": {
                JsonObject path = RobotState.find(api.list(s.paths, c.str("mapName")), "name", c.str("pathName"));
                for (String kind : new String[]{GRAPHS, DYNAMIC, "/gs-robot/data/offline_paths"}) {
                    if (path == null) path = RobotState.find((JsonArray) api.layer(c.str("mapName"), kind, "[]"), "name", c.str("pathName"));
                }
                if (path == null) throw api.refuse("PATH_NOT_EXIST");
                for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject().getAsJsonObject("properties").entrySet()) {
                    path.add(e.getKey(), e.getValue());
                }
                return "";
            }

            // graph paths
            case GRAPHS:
            case DYNAMIC:
            case "/gs-robot/data/inspection_paths":
            case "/gs-robot/data/offline_paths":
                return api.layer(c.q("map_name"), c.path, "[]");
            case "/gs-robot/data/graph_path_data": {
                JsonObject graph = graph(c.q("map_name"), c.q("graph_path_name"));
                if (graph == null) throw api.refuse("GRAPH_NOT_EXIST");
                return graph;
            }
            case "/gs-robot/cmd/rename_graph_path":
                graph(c.q("map_name"), c.q("origin_name")).addProperty("name", c.q("new_name"));
                return "";
            case "/gs-robot/cmd/delete_graph_path":
                ((JsonArray) api.layer(c.q("map_name"), GRAPHS, "[]")).remove(graph(c.q("map_name"), c.q("graph_path_name")));
                return "";
            case "/gs-robot/data/graph_data": { // each path asked for: its points' cells in turn, named graph_path
                JsonObject graph = graph(c.str("map_name"), c.str("graph_name"));
                if (graph == null) throw api.refuse("GRAPH_NOT_EXIST");
                JsonArray answer = new JsonArray();
                for (JsonElement asked : c.body.getAsJsonObject().getAsJsonArray("paths")) {
                    String name = asked.getAsJsonObject().get("path_name").getAsString();
                    JsonObject path = RobotState.find(graph.getAsJsonArray("paths"), "name", name);
                    if (path == null) throw api.refuse("PATH_NOT_EXIST");
                    JsonArray cells = new JsonArray(), named = new JsonArray();
                    for (JsonElement e : path.getAsJsonArray("points")) {
                        JsonObject point = RobotState.find(graph.getAsJsonArray("points"), "name", e.getAsJsonObject().get("name").getAsString());
                        cells.add(point.get("gridPosition"));
                        named.add(point);
                    }
                    JsonObject section = new JsonObject();
                    section.add("gridPosition", cells);
                    section.add("namedPoints", named);
                    JsonArray sections = new JsonArray();
                    sections.add(section);
                    JsonObject data = new JsonObject();
                    data.addProperty("path_name", graph.get("name").getAsString() + "_" + name);
                    data.add("data", sections);
                    answer.add(data);
                }
                return answer;
            }
            case "/gs-robot/cmd/is_graph_path_exist":
                if (graph(c.q("map_name"), c.q("graph_path_name")) != null) throw api.refuse("GRAPH_EXISTS");
                return "false";
            case "/gs-robot/cmd/verify_graph_line":
                verifyLine(c.str("mapName"), c.body.getAsJsonObject());
                return "";
            case "/gs-robot/cmd/verify_graph":
                verifyGraph(c.body.getAsJsonObject());
                return "";
            case "/gs-robot/cmd/generate_graph_path":
            case "/gs-robot/cmd/update_graph_path": {
                JsonObject graph = c.body.getAsJsonObject();
                verifyGraph(graph);
                JsonObject old = graph(c.str("mapName"), c.str("name"));
                if (old != null && c.path.endsWith("generate_graph_path")) throw api.refuse("GRAPH_EXISTS");
                if (old == null && c.path.endsWith("update_graph_path")) throw api.refuse("GRAPH_NOT_EXIST");
                JsonArray graphs = (JsonArray) api.layer(c.str("mapName"), GRAPHS, "[]");
                if (old != null) graphs.remove(old);
                graph.addProperty("createdAt", RobotState.now());
                graph.addProperty("mapId", api.map(c.str("mapName")).get("id").getAsString());
                if (!graph.has("pathGroups")) graph.add("pathGroups", new JsonArray());
                for (JsonElement p : graph.getAsJsonArray("paths")) {
                    p.getAsJsonObject().addProperty("coverageArea", 0.0);
                }
                graphs.add(graph);
                return "";
            }
            case "/gs-robot/cmd/generate_graph_area_path":
            case "/gs-robot/cmd/async_generate_graph_area_path": {
                JsonObject graph = graph(c.q("map_name"), c.q("graph_name"));
                if (graph == null) throw api.refuse("GRAPH_NOT_EXIST");
                JsonArray area = new JsonArray();
                for (JsonElement p : graph.getAsJsonArray("points")) area.add(p.getAsJsonObject().get("gridPosition"));
                savePath(c.q("map_name"), c.q("graph_path_name"), 1, cover(area), new JsonArray());
                areaDoneAt = System.currentTimeMillis() + (c.path.contains("async") ? 300 : 0);
                return "";
            }
            case "/gs-robot/cmd/is_generate_graph_area_path_finished":
                return String.valueOf(System.currentTimeMillis() >= areaDoneAt);

            // dynamic paths
            case "/gs-robot/cmd/generate_dynamic_path":
            case "/gs-robot/cmd/update_dynamic_path": {
                JsonObject cover = c.body.getAsJsonObject();
                JsonArray all = (JsonArray) api.layer(c.str("mapName"), DYNAMIC, "[]");
                JsonObject old = RobotState.find(all, "name", c.str("name"));
                if (old != null && c.path.contains("generate")) throw api.refuse("PATH_NAME_ALREADY_IN_USED");
                if (old == null && c.path.contains("update")) throw api.refuse("PATH_NOT_EXIST");
                if (cover.getAsJsonArray("areaPoints").size() < 3) throw api.refuse("AREA_INVALID");
                all.remove(old);
                cover.addProperty("coverageArea", area(c.str("mapName"), cover.getAsJsonArray("areaPoints")));
                all.add(cover);
                return "";
            }
            case "/gs-robot/cmd/rename_dynamic_path":
                RobotState.find((JsonArray) api.layer(c.q("map_name"), DYNAMIC, "[]"), "name", c.q("origin_path_name"))
                        .addProperty("name", c.q("new_path_name"));
                return "";
            case "/gs-robot/cmd/delete_dynamic_path": {
                JsonArray all = (JsonArray) api.layer(c.q("map_name"), DYNAMIC, "[]");
                all.remove(RobotState.find(all, "name", c.q("path_name")));
                return "";
            }
            case "/gs-robot/cmd/preview_dynamic_path": {
                JsonArray area = c.body.getAsJsonObject().getAsJsonArray("areaPoints");
                if (area.size() < 3) throw api.refuse("AREA_INVALID");
                JsonObject lane = new JsonObject();
                lane.addProperty("name", c.str("name"));
                lane.add("gridPosition", cover(area));
                lane.add("namedPoints", new JsonArray());
                JsonArray lanes = new JsonArray();
                lanes.add(lane);
                JsonObject preview = new JsonObject();
                preview.addProperty("map_name", c.str("mapName"));
                preview.addProperty("path_name", c.str("name"));
                preview.add("data", lanes);
                return preview;
            }

            // task-queue composer
            case "/gs-robot/cmd/position/add_position": {
                JsonObject body = c.body.getAsJsonObject();
                String mapName = body.get("mapName").getAsString();
                JsonObject p = s.position(mapName, body.get("name").getAsString(), body.get("type").getAsInt(),
                        body.get("gridX").getAsInt(), body.get("gridY").getAsInt());
                p.addProperty("angle", body.has("angle") ? body.get("angle").getAsDouble() : 0.0);
                JsonArray all = api.list(s.positions, mapName);
                all.remove(RobotState.find(all, "name", p.get("name").getAsString()));
                all.add(p);
                return "";
            }
            case "/gs-robot/data/subtask_work_modes": {
                JsonObject modes = new JsonObject();
                modes.add("recommendedWorkMode", workModes.get(0));
                modes.add("availableWorkModes", workModes);
                return modes;
            }
            case "/gs-robot/data/get_work_mode_info": {
                if (RobotState.find(workModes, "id", c.q("id")) == null) throw api.refuse("WORK_MODE_NOT_EXIST");
                JsonObject info = new JsonObject();
                info.addProperty("subType", "strength");
                info.add("availableStrength", JsonParser.parseString("[\"low\",\"middle\",\"high\"]"));
                return info;
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** The pose of real_time_data/position: grid position and angle on the current map. */
    private JsonObject pose() {
        JsonObject info = api.map(s.currentMap).getAsJsonObject("mapInfo");
        JsonObject pose = new JsonObject();
        pose.addProperty("angle", s.angle);
        pose.add("gridPosition", grid(s.gridX, s.gridY));
        pose.add("mapInfo", info);
        pose.add("worldPosition", RobotState.worldPose(info, s.gridX, s.gridY, s.angle));
        return pose;
    }

    /** Adds the robot's cell to the track when it has moved. */
    private void follow() {
        JsonObject last = track.size() == 0 ? null : track.get(track.size() - 1).getAsJsonObject();
        if (last == null || last.get("x").getAsInt() != s.gridX || last.get("y").getAsInt() != s.gridY) {
            track.add(grid(s.gridX, s.gridY));
        }
    }

    /** Saves the recording as a path of its map: type 0 a taught path, 1 an area. */
    private void saveRecording(int type) {
        follow();
        savePath(recordMap, recordName, type, track, actionPoints);
        recording = null;
    }

    /** Adds a path to the map's path list, with its track and named points (start, actions, end) as its point data. */
    private void savePath(String mapName, String name, int type, JsonArray track, JsonArray actionPoints) {
        double res = api.map(mapName).getAsJsonObject("mapInfo").get("resolution").getAsDouble();
        double length = 0;
        for (int i = 1; i < track.size(); i++) {
            JsonObject a = track.get(i - 1).getAsJsonObject(), b = track.get(i).getAsJsonObject();
            length += Math.hypot(a.get("x").getAsDouble() - b.get("x").getAsDouble(), a.get("y").getAsDouble() - b.get("y").getAsDouble()) * res;
        }
        JsonObject first = track.get(0).getAsJsonObject(), end = track.get(track.size() - 1).getAsJsonObject();
        JsonArray points = new JsonArray();
        points.add(point("start", first.get("x").getAsInt(), first.get("y").getAsInt()));
        points.addAll(actionPoints);
        points.add(point("end", end.get("x").getAsInt(), end.get("y").getAsInt()));
        JsonObject data = data(mapName, name);
        data.addProperty("type", type);
        data.add("data", track);
        data.add("points", points);

        JsonArray paths = api.list(s.paths, mapName);
        paths.remove(RobotState.find(paths, "name", name));
        JsonObject path = new JsonObject();
        path.addProperty("name", name);
        path.addProperty("type", type);
        path.addProperty("mapName", mapName);
        path.addProperty("mapId", api.map(mapName).get("id").getAsString());
        path.addProperty("fileName", name + ".path");
        path.addProperty("id", paths.size() + 1);
        path.addProperty("length", length);
        path.addProperty("pointCount", track.size());
        path.addProperty("coverageArea", type == 1 ? area(mapName, track) : 0.0);
        path.addProperty("material", "floor"); // a new path's floor, as a new area's (EasyMapApi)
        path.addProperty("createdAt", RobotState.now());
        paths.add(path);
    }

    /** The point data of a path (path_data), or of its one section (path_data_list). */
    private JsonObject pathData(String mapName, String pathName, boolean list) {
        JsonObject data = data(mapName, pathName);
        if (!data.has("data")) throw api.refuse("PATH_NOT_EXIST");
        JsonObject info = api.map(mapName).getAsJsonObject("mapInfo");
        JsonObject size = new JsonObject();
        size.add("gridWidth", info.get("gridWidth"));
        size.add("gridHeight", info.get("gridHeight"));
        JsonObject answer = new JsonObject();
        answer.addProperty("map_name", mapName);
        answer.addProperty("path_name", pathName);
        answer.add("type", data.get("type"));
        answer.add("mapInfo", size);
        if (!list) {
            answer.add("data", data.get("data"));
            answer.add("points", data.get("points"));
            return answer;
        }
        JsonObject section = new JsonObject();
        section.addProperty("name", pathName);
        section.addProperty("pointCount", data.getAsJsonArray("data").size());
        section.add("gridPosition", data.get("data"));
        section.add("namedPoints", data.get("points"));
        JsonArray sections = new JsonArray();
        sections.add(section);
        answer.add("data", sections);
        return answer;
    }

    /** The stored point data of a path of a map, made empty on first use. */
    private JsonObject data(String mapName, String pathName) {
        JsonObject all = (JsonObject) api.layer(mapName, PATH_DATA, "{}");
        if (!all.has(pathName)) {
            JsonObject data = new JsonObject();
            data.add("points", new JsonArray());
            all.add(pathName, data);
        }
        return all.getAsJsonObject(pathName);
    }

    private JsonObject graph(String mapName, String name) {
        return RobotState.find((JsonArray) api.layer(mapName, GRAPHS, "[]"), "name", String.valueOf(name));
    }

    /** A line must join two different cells of the map, bending with a radius of at least half their distance. */
    private void verifyLine(String mapName, JsonObject line) {
        JsonObject info = api.map(mapName).getAsJsonObject("mapInfo");
        JsonObject b = line.getAsJsonObject("begin"), e = line.getAsJsonObject("end");
        double dx = e.get("x").getAsDouble() - b.get("x").getAsDouble(), dy = e.get("y").getAsDouble() - b.get("y").getAsDouble();
        double radius = Math.abs(line.get("radius").getAsDouble());
        for (JsonObject p : new JsonObject[]{b, e}) {
            double x = p.get("x").getAsDouble(), y = p.get("y").getAsDouble();
            if (x < 0 || y < 0 || x >= info.get("gridWidth").getAsInt() || y >= info.get("gridHeight").getAsInt()) {
                throw api.refuse("GRAPH_LINE_OUTSIDE_MAP");
            }
        }
        if (Math.hypot(dx, dy) < 1 || (radius != 0 && radius < Math.hypot(dx, dy) / 2)) throw api.refuse("GRAPH_LINE_INVALID");
    }

    /** A graph needs two points, and each line joins two of its points. */
    private void verifyGraph(JsonObject graph) {
        JsonArray points = graph.getAsJsonArray("points");
        if (points == null || points.size() < 2) throw api.refuse("GRAPH_TOO_SMALL");
        for (JsonElement e : graph.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (RobotState.find(points, "name", line.get("begin").getAsString()) == null
                    || RobotState.find(points, "name", line.get("end").getAsString()) == null) {
                throw api.refuse("GRAPH_LINE_INVALID");
            }
        }
    }

    /** Square metres inside a polygon of grid cells. */
    private double area(String mapName, JsonArray polygon) {
        double twice = 0;
        for (int i = 0; i < polygon.size(); i++) {
            JsonObject a = polygon.get(i).getAsJsonObject(), b = polygon.get((i + 1) % polygon.size()).getAsJsonObject();
            twice += a.get("x").getAsDouble() * b.get("y").getAsDouble() - b.get("x").getAsDouble() * a.get("y").getAsDouble();
        }
        double res = api.map(mapName).getAsJsonObject("mapInfo").get("resolution").getAsDouble();
        return Math.abs(twice) / 2 * res * res;
    }

    /** A back-and-forth cover of the polygon's bounding box, one lane every 10 cells. */
    static JsonArray cover(JsonArray polygon) {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (JsonElement e : polygon) {
            int x = (int) e.getAsJsonObject().get("x").getAsDouble(), y = (int) e.getAsJsonObject().get("y").getAsDouble();
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        JsonArray lanes = new JsonArray();
        boolean right = true;
        for (int y = minY; y <= maxY; y += 10, right = !right) {
            lanes.add(grid(right ? minX : maxX, y));
            lanes.add(grid(right ? maxX : minX, y));
        }
        return lanes;
    }

    private static JsonObject grid(int x, int y) {
        JsonObject grid = new JsonObject();
        grid.addProperty("x", x);
        grid.addProperty("y", y);
        return grid;
    }

    private static JsonObject point(String name, int x, int y) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("angle", -1);
        p.add("gridPosition", grid(x, y));
        p.add("actions", new JsonArray());
        return p;
    }

    /** brush_motor -> brushMotor, the key device_status uses. */
    private static String camel(String snake) {
        StringBuilder out = new StringBuilder();
        for (String part : snake.split("_")) {
            out.append(out.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return out.toString();
    }
}
