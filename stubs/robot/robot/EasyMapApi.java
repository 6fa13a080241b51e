package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The robot stand-in's answers for easy's map jobs (see {@link Robot}): the restore of a map's
 * original (v2), which drops what was edited on it and names the map restored; the partition of a
 * map into areas (Partition): at first one area over the map's free space, split by a line (the
 * half-planes either side of the line from its first to its last point), merged (the areas' rings
 * together), changed, undone step by step, and saved or rolled back; the area before each
 * workstation of a map, where no point may go. Like the rest of the
 * stand-in it computes from its state.
 */
final class EasyMapApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;
    /** Per map: the partitions saved, those being edited and the edits' undo steps. */
    final Map<String, JsonArray> savedAreas = new HashMap<>();
    private final Map<String, JsonArray> areas = new HashMap<>();
    private final Map<String, Deque<JsonArray>> undo = new HashMap<>();
    private static final String[] COLORS = {"#4C9AFF", "#36B37E", "#FFAB00", "#FF5630", "#6554C0", "#00B8D9", "#8777D9", "#57D9A3"};

    EasyMapApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/v2/map/recovery_map": {
                JsonObject map = api.map(c.q("map_name"));
                s.layers.put(c.q("map_name"), new JsonObject()); // as recovery_map: the map as scanned
                s.named(map, c.q("map_name"));
                JsonObject result = new JsonObject();
                result.addProperty("curr_map", s.currentMap);
                result.addProperty("restore_map", c.q("map_name"));
                return result;
            }
            // positioning: the robot lets go of its point; the cameras that read a QR code
            case "/gs-robot/cmd/clear_init_status":
                s.currentInitPoint = "";
                s.device.put("locationStatus", "false");
                Robot.sendStatus();
                return "";
            case "/gs-robot/cmd/can_scan_qr_code":
                return "";
            case "/gs-robot/cmd/camera_list":
                return JsonParser.parseString("{\"cameras\":[\"front_camera\",\"rear_camera\"]}");
            // open_camera and set_flip ignore which camera is named and which flip is asked for,
            // and only answer empty, so camera_data below returns the same map picture whatever
            // was opened or flipped; on the robot these calls switch or flip the camera whose
            // frames it then sends.
            case "/gs-robot/cmd/open_camera":
            case "/gs-robot/cmd/set_flip":
                return "";
            case "/gs-robot/cmd/camera_data":
                return api.png(api.map(s.currentMap)); // what the open camera sees: the floor plan
            // before each workstation of a map: a square of a metre ahead of it, kept free of points
            case "/gs-robot/cmd/get_workstation_front_areas": {
                float m = 1 / api.map(c.q("mapName")).getAsJsonObject("mapInfo").get("resolution").getAsFloat();
                JsonArray fronts = new JsonArray();
                for (JsonElement e : api.list(s.positions, c.q("mapName"))) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("type").getAsInt() != 13) continue;
                    double a = Math.toRadians(p.get("angle").getAsDouble());
                    float x = p.get("gridX").getAsFloat(), y = p.get("gridY").getAsFloat();
                    float dx = (float) Math.cos(a) * m, dy = (float) Math.sin(a) * m;
                    JsonArray area = new JsonArray();
                    area.add(ring(new float[][]{{Math.round(x + dy / 2), Math.round(y - dx / 2)}, {Math.round(x + dy / 2 + dx), Math.round(y - dx / 2 + dy)},
                            {Math.round(x - dy / 2 + dx), Math.round(y + dx / 2 + dy)}, {Math.round(x - dy / 2), Math.round(y + dx / 2)}}));
                    JsonObject front = new JsonObject();
                    front.addProperty("index", fronts.size());
                    front.add("name", p.get("name"));
                    front.add("related_forbidden_areas", area);
                    fronts.add(front);
                }
                return fronts;
            }
            case "/gs-robot/data/get_suppored_attr":
                return JsonParser.parseString("{\"supportedMaterials\":[{\"id\":\"floor\",\"display\":\"Floor\"},"
                        + "{\"id\":\"carpet\",\"display\":\"Carpet\"}],"
                        + "\"supportedActions\":{\"floor\":[\"scrub\",\"sweep\"],\"carpet\":[\"sweep\"]}}");
            case "/gs-robot/data/get_subareas":
                return subareas(c.q("map_name"));
            case "/gs-robot/data/accessible_area_color": {
                JsonArray colors = new JsonArray();
                for (String color : COLORS) colors.add(color);
                for (JsonElement a : areas(c.q("map_name"))) {
                    if (a.getAsJsonObject().get("id").getAsInt() != Integer.parseInt(c.q("id"))) colors.remove(a.getAsJsonObject().get("color"));
                }
                return colors;
            }
            case "/gs-robot/cmd/clear_partition_record":
                undo.remove(c.q("map_name"));
                return RobotApi.NONE;
            case "/gs-robot/cmd/undo_map_partition": {
                Deque<JsonArray> steps = undo.get(c.q("map_name"));
                if (steps == null || steps.isEmpty()) throw api.refuse("13");
                areas.put(c.q("map_name"), steps.pop());
                return subareas(c.q("map_name"));
            }
            case "/gs-robot/cmd/map_partition":
                return partition(c.str("mapName"), c.body.getAsJsonObject());
            case "/gs-robot/cmd/modify_subarea_attributes": {
                JsonArray list = edit(c.str("mapName"));
                JsonObject area = RobotState.find(list, "id", c.str("id"));
                area.addProperty("name", c.str("subareaName"));
                area.addProperty("color", c.str("color"));
                area.addProperty("material", c.str("material"));
                area.add("actions", c.body.getAsJsonObject().get("actions"));
                return subareas(c.str("mapName"));
            }
            case "/gs-robot/cmd/finish_map_partition": {
                String map = c.str("mapName");
                if ("save".equals(c.str("opr"))) savedAreas.put(map, areas(map).deepCopy());
                else areas.remove(map);
                undo.remove(map);
                return "";
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** The areas being edited: the saved ones, or one area over the map's free space. */
    private JsonArray areas(String mapName) {
        JsonObject info = api.map(mapName).getAsJsonObject("mapInfo");
        if (!areas.containsKey(mapName)) {
            JsonArray list = savedAreas.containsKey(mapName) ? savedAreas.get(mapName).deepCopy() : new JsonArray();
            if (list.size() == 0) {
                float w = info.get("gridWidth").getAsFloat(), h = info.get("gridHeight").getAsFloat();
                list.add(area(1, "Area 1", COLORS[0], ring(new float[][]{{w / 10, h / 10}, {w - w / 10, h / 10}, {w - w / 10, h - h / 10}, {w / 10, h - h / 10}}), info));
            }
            areas.put(mapName, list);
        }
        return areas.get(mapName);
    }

    /** The areas, their previous state kept as an undo step. */
    private JsonArray edit(String mapName) {
        undo.computeIfAbsent(mapName, k -> new ArrayDeque<>()).push(areas(mapName).deepCopy());
        return areas(mapName);
    }

    private JsonObject subareas(String mapName) {
        JsonObject data = new JsonObject();
        data.add("partitions", areas(mapName));
        data.addProperty("total", areas(mapName).size());
        return data;
    }

    private JsonObject partition(String mapName, JsonObject request) {
        JsonArray ids = request.getAsJsonArray("id");
        JsonObject info = api.map(mapName).getAsJsonObject("mapInfo");
        if (request.get("mergeFlag").getAsBoolean()) {
            if (ids.size() < 2) throw api.refuse("3");
            JsonArray list = edit(mapName);
            JsonObject kept = RobotState.find(list, "id", ids.get(0).getAsString());
            JsonArray rings = kept.getAsJsonArray("borderPoints");
            for (int i = 1; i < ids.size(); i++) {
                JsonObject other = RobotState.find(list, "id", ids.get(i).getAsString());
                rings.addAll(other.getAsJsonArray("borderPoints"));
                list.remove(other);
            }
            replace(list, kept, keep(area(kept.get("id").getAsInt(), kept.get("name").getAsString(), kept.get("color").getAsString(), rings, info), kept));
            return subareas(mapName);
        }
        JsonArray line = request.getAsJsonArray("geometryObject");
        if (ids.size() != 1 || line.size() < 2) throw api.refuse("2");
        JsonObject a = line.get(0).getAsJsonObject(), b = line.get(line.size() - 1).getAsJsonObject();
        float ax = a.get("x").getAsFloat(), ay = a.get("y").getAsFloat();
        float dx = b.get("x").getAsFloat() - ax, dy = b.get("y").getAsFloat() - ay;
        JsonObject area = RobotState.find(areas(mapName), "id", ids.get(0).getAsString());
        JsonArray left = new JsonArray(), right = new JsonArray();
        for (JsonElement ring : area.getAsJsonArray("borderPoints")) {
            JsonArray l = clip(ring.getAsJsonArray(), ax, ay, dx, dy, 1), r = clip(ring.getAsJsonArray(), ax, ay, dx, dy, -1);
            if (l.size() > 2) left.add(l);
            if (r.size() > 2) right.add(r);
        }
        if (left.size() == 0 || right.size() == 0) throw api.refuse("4"); // the line doesn't cross the area
        JsonArray list = edit(mapName);
        int id = 0;
        for (JsonElement e : list) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        replace(list, RobotState.find(list, "id", ids.get(0).getAsString()),
                keep(area(area.get("id").getAsInt(), area.get("name").getAsString(), area.get("color").getAsString(), left, info), area));
        list.add(keep(area(id + 1, "Area " + (id + 1), COLORS[(id + 1) % COLORS.length], right, info), area));
        return subareas(mapName);
    }

    private static void replace(JsonArray list, JsonObject old, JsonObject area) {
        for (int i = 0; i < list.size(); i++) if (list.get(i) == old) list.set(i, area);
    }

    /** The area with the material and actions of the one it comes from. */
    private static JsonObject keep(JsonObject area, JsonObject from) {
        area.add("material", from.get("material"));
        area.add("actions", from.get("actions"));
        return area;
    }

    /** The part of a ring on one side of the line through (ax, ay) along (dx, dy). */
    private static JsonArray clip(JsonArray ring, float ax, float ay, float dx, float dy, int side) {
        List<float[]> out = new ArrayList<>();
        for (int i = 0; i < ring.size(); i++) {
            float[] p = xy(ring.get(i)), q = xy(ring.get((i + 1) % ring.size()));
            float sp = side * (dx * (p[1] - ay) - dy * (p[0] - ax)), sq = side * (dx * (q[1] - ay) - dy * (q[0] - ax));
            if (sp >= 0) out.add(p);
            if (sp * sq < 0) {
                float t = sp / (sp - sq);
                out.add(new float[]{p[0] + t * (q[0] - p[0]), p[1] + t * (q[1] - p[1])});
            }
        }
        return ring(out.toArray(new float[0][]));
    }

    private static float[] xy(JsonElement point) {
        return new float[]{point.getAsJsonObject().get("x").getAsFloat(), point.getAsJsonObject().get("y").getAsFloat()};
    }

    private static JsonArray ring(float[][] points) {
        JsonArray ring = new JsonArray();
        for (float[] p : points) {
            JsonObject point = new JsonObject();
            point.addProperty("x", p[0]);
            point.addProperty("y", p[1]);
            ring.add(point);
        }
        return ring;
    }

    /** A Partition of these rings (one ring or several), its label at their middle, its area in m². */
    private static JsonObject area(int id, String name, String color, JsonArray rings, JsonObject mapInfo) {
        if (rings.size() > 0 && rings.get(0).isJsonObject()) {
            JsonArray one = new JsonArray();
            one.add(rings);
            rings = one;
        }
        double cells = 0, sx = 0, sy = 0;
        int n = 0;
        for (JsonElement ring : rings) {
            JsonArray r = ring.getAsJsonArray();
            for (int i = 0; i < r.size(); i++) {
                float[] p = xy(r.get(i)), q = xy(r.get((i + 1) % r.size()));
                cells += (p[0] * q[1] - q[0] * p[1]) / 2;
                sx += p[0];
                sy += p[1];
                n++;
            }
        }
        double res = mapInfo.get("resolution").getAsDouble();
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("name", name);
        a.addProperty("tag", "");
        JsonArray label = new JsonArray();
        label.add((float) (sx / n));
        label.add((float) (sy / n));
        a.add("nameCoordinate", label);
        a.addProperty("color", color);
        a.addProperty("regionArea", (float) (Math.abs(cells) * res * res));
        a.addProperty("material", "floor");
        a.add("actions", new JsonArray());
        a.add("borderPoints", rings);
        return a;
    }
}
