package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The robot stand-in's sites, buildings, floors, elevators, elevator areas, LoRa nodes,
 * cross-floor tasks and the ride in an elevator (see {@link Robot}). Sites are kept as the app sends them (Site JSON); the
 * robot gives each its siteId and reports the current one on robot_status. The older building
 * model of the floor screens is kept apart, as the robot keeps it.
 */
public final class ElevatorApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;

    /** Site JSON: baseInfo, uuid, buildings (floors, passages). */
    public final JsonArray sites = new JsonArray();
    /** Building JSON of the floor screens: id, name, floors (name, mapName). */
    public final JsonArray buildings = new JsonArray();
    /** Cross-floor tasks as sent (name, id, createdAt, multiTasks of {taskQueue: {map_name, name}}), with their siteId. */
    public final JsonArray multiTasks = new JsonArray();
    /** Elevator areas (ElevatorArea JSON) by map id, and by map id the elevator each area is bound to. */
    public final Map<String, JsonArray> areas = new HashMap<>();
    public final Map<String, Map<String, String>> areaElevators = new HashMap<>();
    /** LoRa nodes the robot knows (lora_name, lora_address) and the addresses heard now. */
    public final JsonArray loraNodes = new JsonArray();
    public final Set<String> loraOnline = new HashSet<>();
    public String localLora = "80ff";
    /** A local LoRa address being set, and when the setting ends. */
    String settingLora;
    long settingDoneAt;
    /** The last elevator LoRa detection: its session and result. */
    String detectSession = "";
    String detectResult = "";
    /** The stage of the elevator ride under way (the notice the robot told of it last), 0 when it rides none. */
    public int ride;
    /** Whether the sensors the robot turned off for the elevator are still off (notice 1540). */
    public boolean sensorsOff;

    ElevatorApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            // sites
            case "/gs-robot/data/sites": {
                JsonObject result = async("", null, "succeed");
                result.add("siteData", sitesAsRead());
                return result;
            }
            case "/gs-robot/cmd/save_local_site": {
                JsonObject site = c.body.getAsJsonObject().getAsJsonObject("siteData");
                saveSite(site);
                return async(c.str("sessionid"), site, "succeed");
            }
            case "/gs-robot/data/load_site_info":
                return async(c.q("sessionid"), site(c.q("site_id")), "succeed");
            case "/gs-robot/cmd/load_current_site": {
                JsonObject current = site(s.currentSite);
                JsonObject result = async(c.q("sessionid"), current, "succeed");
                if (current == null) result.addProperty("errorCode", "noCurrentSite");
                return result;
            }
            case "/gs-robot/cmd/set_current_site":
                if (site(c.q("uuid")) == null) throw api.refuse("SITE_NOT_EXIST");
                setCurrent(c.q("uuid"));
                return async(c.q("sessionid"), null, "succeed");
            case "/gs-robot/cmd/delete_site": {
                JsonObject site = site(c.q("uuid"));
                if (site == null) throw api.refuse("SITE_NOT_EXIST");
                sites.remove(site);
                if (c.q("uuid").equals(s.currentSite)) setCurrent("");
                return async(c.q("sessionid"), null, "succeed");
            }
            case "/gs-robot/data/local_sites":
                return simpleSites();

            // floors, elevators and elevator areas of a site
            case "/gs-robot/v1/site/query_floor_manager_page_info":
                return floorsInfo(c.str("siteId"), c.str("buildingId"));
            case "/gs-robot/v1/site/query_map_elevators":
                return elevators(c.str("siteId"), c.str("mapId"));
            case "/gs-robot/v1/map/query_elevator_areas": {
                JsonArray read = (JsonArray) RobotState.copy(areas(c.str("mapId")));
                Map<String, String> bound = bindings(c.str("mapId"));
                JsonArray elevators = elevators(c.str("siteId"), c.str("mapId"));
                for (JsonElement e : read) {
                    JsonObject area = e.getAsJsonObject();
                    JsonObject elevator = RobotState.find(elevators, "elevatorId", String.valueOf(bound.get(area.get("areaId").getAsString())));
                    if (elevator != null) area.add("elevatorInfo", elevator);
                }
                return read;
            }
            case "/gs-robot/v1/map/update_elevator_areas": {
                JsonObject post = c.body.getAsJsonObject();
                String mapId = post.has("mapId") && !post.get("mapId").isJsonNull() ? post.get("mapId").getAsString()
                        : api.map(post.get("mapName").getAsString()).get("id").getAsString();
                areas.put(mapId, post.getAsJsonArray("areas"));
                return "";
            }
            case "/gs-robot/v1/map/bind_elevator_area": {
                Map<String, String> bound = bindings(c.str("mapId"));
                bound.clear();
                for (JsonElement e : c.body.getAsJsonObject().getAsJsonArray("bindAreas")) {
                    JsonObject setting = e.getAsJsonObject();
                    if (!setting.get("areaId").getAsString().isEmpty()) {
                        bound.put(setting.get("areaId").getAsString(), setting.get("elevatorId").getAsString());
                    }
                }
                return "";
            }
            case "/gs-robot/data/get_map_info": {
                JsonArray result = new JsonArray();
                for (JsonElement id : c.body.getAsJsonObject().getAsJsonArray("mapIds")) {
                    JsonObject map = RobotState.find(s.maps, "id", id.getAsString());
                    if (map == null) continue;
                    int points = count(map.get("name").getAsString(), 6);
                    JsonObject info = new JsonObject();
                    info.addProperty("mapId", id.getAsString());
                    info.addProperty("mapName", map.get("name").getAsString());
                    info.addProperty("elevatorPointCount", points);
                    info.addProperty("elevatorAreaMatchPoint", points > 0 && points >= areas(id.getAsString()).size());
                    result.add(info);
                }
                return result;
            }
            case "/gs-robot/cmd/can_update_elevator_waiting_position":
                // the update (with no site) works on the maps of the buildings' floors
                if (buildingMaps().isEmpty()) throw api.refuse("NO_FLOOR_MAP");
                return "";
            case "/gs-robot/cmd/update_elevator_waiting_position": {
                JsonArray results = new JsonArray();
                for (String mapName : c.q("site_id") != null ? siteMaps(c.q("site_id"), c.q("building_id")) : buildingMaps()) {
                    JsonObject result = new JsonObject();
                    result.addProperty("mapName", mapName);
                    result.addProperty("result", waitingPoints(mapName) ? "success" : "failed");
                    results.add(result);
                }
                return results;
            }

            // LoRa: the robot's own address, the nodes it knows and hears, elevator detection
            case "/gs-robot/cmd/query_local_lora_addr":
                return localLora;
            case "/gs-robot/cmd/set_local_lora_addr":
                settingLora = c.q("lora_addr");
                settingDoneAt = System.currentTimeMillis() + 500;
                return "";
            case "/gs-robot/cmd/is_set_local_lora_addr_finished":
                if (settingLora == null) return "success";
                if (System.currentTimeMillis() < settingDoneAt) return "waiting";
                boolean valid = settingLora.matches("[0-9a-fA-F]{4}");
                if (valid) localLora = settingLora.toLowerCase();
                settingLora = null;
                return valid ? "success" : "failed";
            case "/gs-robot/data/lora_infos":
                return loraNodes;
            case "/gs-robot/data/realtime_lora_address": {
                JsonArray heard = new JsonArray();
                for (JsonElement node : loraNodes) {
                    if (loraOnline.contains(node.getAsJsonObject().get("lora_address").getAsString())) heard.add(node);
                }
                return heard;
            }
            case "/gs-robot/cmd/lora_rename": {
                JsonObject node = RobotState.find(loraNodes, "lora_address", c.q("lora_address"));
                if (node == null) throw api.refuse("LORA_NOT_EXIST");
                node.addProperty("lora_name", c.q("lora_name"));
                return "";
            }
            case "/gs-robot/cmd/elevator_lora_detect":
                detectSession = c.q("sessionid");
                // The detection is decided at once from loraOnline, with the address lowercased
                // and no radio check; the result then stays fixed until the next detect call, and
                // get_elevator_detect_result only repeats it.
                detectResult = loraOnline.contains(c.q("elevator_addr").toLowerCase()) ? "succeed" : "detectFailed";
                return async(detectSession, null, "waiting");
            case "/gs-robot/cmd/get_elevator_detect_result":
                return async(detectSession, null, detectResult);

            // cross-floor tasks
            case "/gs-robot/cmd/site/add_multi_task": {
                JsonObject task = c.body.getAsJsonObject();
                task.addProperty("siteId", c.q("site_id"));
                multiTasks.add(task);
                return "";
            }
            case "/gs-robot/data/site/multi_tasks":
            case "/gs-robot/data/multi_tasks": {
                JsonArray read = new JsonArray();
                for (JsonElement e : multiTasks) {
                    JsonObject task = (JsonObject) RobotState.copy(e);
                    if (c.q("site_id") != null && !c.q("site_id").equals(task.get("siteId").getAsString())) continue;
                    // each queue of the task is read as the map's task queue it names
                    for (JsonElement q : task.getAsJsonArray("multiTasks")) {
                        JsonObject named = q.getAsJsonObject().getAsJsonObject("taskQueue");
                        JsonObject queue = s.taskQueues.containsKey(named.get("map_name").getAsString())
                                ? RobotState.find(s.taskQueues.get(named.get("map_name").getAsString()), "name", named.get("name").getAsString()) : null;
                        if (queue != null) q.getAsJsonObject().add("taskQueue", RobotState.copy(queue));
                    }
                    read.add(task);
                }
                return read;
            }
            case "/gs-robot/cmd/site/delete_multi_task":
                multiTasks.remove(RobotState.find(multiTasks, "id", c.q("task_id")));
                return "";

            // the ride in an elevator
            case "/gs-robot/cmd/operate_sensors":
                sensorsOff = !"open".equals(c.q("operate"));
                return "";

            // the buildings of the floor screens
            case "/gs-robot/data/buildings":
                return buildings;
            case "/gs-robot/cmd/add_building":
                buildings.add(c.body);
                return "";
            case "/gs-robot/cmd/update_building": {
                JsonObject old = RobotState.find(buildings, "id", c.q("id"));
                if (old == null) throw api.refuse("BUILDING_NOT_EXIST");
                buildings.set(indexOf(buildings, old), c.body);
                return "";
            }
            case "/gs-robot/cmd/delete_building":
                buildings.remove(RobotState.find(buildings, "id", c.q("id")));
                return "";
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** setCurrentSiteExt on robot_status: the site sent becomes the robot's current one. */
    @Override
    public void message(String channel, String text) {
        if (!Robot.ROBOT_STATUS.equals(channel)) return;
        JsonObject command = JsonParser.parseString(text).getAsJsonObject();
        if (!command.has("cmd") || !"setCurrentSiteExt".equals(command.get("cmd").getAsString())) return;
        JsonObject site = command.getAsJsonObject("data");
        saveSite(site);
        setCurrent(site.get("uuid").getAsString());
    }

    private void saveSite(JsonObject site) {
        JsonObject baseInfo = site.getAsJsonObject("baseInfo");
        if (!baseInfo.has("siteId") || baseInfo.get("siteId").getAsString().isEmpty()) {
            baseInfo.addProperty("siteId", site.get("uuid").getAsString());
        }
        baseInfo.remove("status");
        JsonObject old = site(site.get("uuid").getAsString());
        if (old != null) sites.set(indexOf(sites, old), site);
        else sites.add(site);
    }

    private void setCurrent(String uuid) {
        s.currentSite = uuid;
        Robot.sendStatus();
    }

    private JsonArray sitesAsRead() {
        JsonArray read = (JsonArray) RobotState.copy(sites);
        for (JsonElement e : read) {
            JsonObject site = e.getAsJsonObject();
            site.getAsJsonObject("baseInfo").addProperty("status", site.get("uuid").getAsString().equals(s.currentSite) ? "RUNNING" : "");
        }
        return read;
    }

    public JsonObject site(String uuid) {
        return uuid == null ? null : RobotState.find(sites, "uuid", uuid);
    }

    private JsonObject building(String siteId, String buildingId) {
        JsonObject site = site(siteId);
        if (site == null) throw api.refuse("SITE_NOT_EXIST");
        JsonObject building = RobotState.find(site.getAsJsonArray("buildings"), "uuid", buildingId);
        if (building == null) throw api.refuse("BUILDING_NOT_EXIST");
        return building;
    }

    /** SiteAsyncResult: the session it answers, the site it carries and how it went. */
    private static JsonObject async(String session, JsonElement site, String result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("sessionid", session == null ? "" : session);
        answer.addProperty("errorCode", "");
        if (site != null) answer.add("siteData", site);
        answer.addProperty("result", result);
        return answer;
    }

    private JsonObject simpleSites() {
        JsonArray list = new JsonArray();
        for (JsonElement e : sites) {
            JsonObject site = e.getAsJsonObject();
            JsonArray simpleBuildings = new JsonArray();
            for (JsonElement b : site.getAsJsonArray("buildings")) {
                JsonArray floors = new JsonArray();
                for (JsonElement f : b.getAsJsonObject().getAsJsonArray("floors")) {
                    JsonArray maps = new JsonArray();
                    for (JsonElement m : f.getAsJsonObject().getAsJsonArray("mapList")) {
                        JsonObject map = new JsonObject();
                        map.add("mapId", m.getAsJsonObject().get("mapId"));
                        maps.add(map);
                    }
                    JsonObject floor = new JsonObject();
                    floor.add("floorName", f.getAsJsonObject().get("displayLabel"));
                    floor.add("floorIndex", f.getAsJsonObject().get("sequenceNum"));
                    floor.add("maps", maps);
                    floors.add(floor);
                }
                JsonObject building = new JsonObject();
                building.add("buildingName", b.getAsJsonObject().get("displayLabel"));
                building.add("uuid", b.getAsJsonObject().get("uuid"));
                building.add("floors", floors);
                simpleBuildings.add(building);
            }
            JsonObject simple = new JsonObject();
            simple.add("siteName", site.getAsJsonObject("baseInfo").get("displayLabel"));
            simple.add("uuid", site.get("uuid"));
            simple.add("buildings", simpleBuildings);
            list.add(simple);
        }
        JsonObject data = new JsonObject();
        data.add("sites", list);
        JsonObject result = new JsonObject();
        result.addProperty("sessionid", "");
        result.addProperty("errorCode", "");
        result.add("siteData", data);
        return result;
    }

    /** The site's elevators (ElevatorInfo) that stop on a floor of this map. */
    private JsonArray elevators(String siteId, String mapId) {
        JsonArray found = new JsonArray();
        JsonObject site = site(siteId);
        if (site == null) return found;
        for (JsonElement b : site.getAsJsonArray("buildings")) {
            for (JsonElement p : b.getAsJsonObject().getAsJsonArray("passages")) {
                for (JsonElement sub : p.getAsJsonObject().getAsJsonArray("subPassages")) {
                    for (JsonElement end : sub.getAsJsonObject().getAsJsonArray("endpoints")) {
                        if (!mapId.equals(end.getAsJsonObject().get("mapId").getAsString())) continue;
                        JsonObject elevator = new JsonObject();
                        elevator.add("elevatorId", sub.getAsJsonObject().get("uuid"));
                        elevator.add("elevatorName", sub.getAsJsonObject().get("displayLabel"));
                        elevator.addProperty("isInThisSite", true);
                        found.add(elevator);
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * FloorInfo of each floor: its map, how many elevators stop there, and whether the map's
     * elevator areas are bound to them (0 bound or none needed, 1 fewer areas than elevators, 2 to bind).
     */
    private JsonArray floorsInfo(String siteId, String buildingId) {
        JsonArray infos = new JsonArray();
        for (JsonElement e : building(siteId, buildingId).getAsJsonArray("floors")) {
            JsonObject floor = e.getAsJsonObject();
            JsonArray mapList = floor.getAsJsonArray("mapList");
            String mapId = mapList.size() == 0 ? "" : mapList.get(0).getAsJsonObject().get("mapId").getAsString();
            JsonObject map = RobotState.find(s.maps, "id", mapId);
            JsonArray elevators = elevators(siteId, mapId);
            int bound = 0;
            for (JsonElement elevator : elevators) {
                if (bindings(mapId).containsValue(elevator.getAsJsonObject().get("elevatorId").getAsString())) bound++;
            }
            JsonObject info = new JsonObject();
            info.add("floorSeq", floor.get("sequenceNum"));
            info.add("floorName", floor.get("displayLabel"));
            info.addProperty("mapName", map == null ? "" : map.get("name").getAsString());
            info.addProperty("mapId", mapId);
            info.addProperty("mapElevatorNum", elevators.size());
            info.addProperty("elevatorBindStatus", elevators.size() == 0 || bound == elevators.size() ? 0
                    : areas(mapId).size() < elevators.size() ? 1 : 2);
            infos.add(info);
        }
        return infos;
    }

    private JsonArray areas(String mapId) {
        JsonArray list = areas.get(mapId);
        return list == null ? new JsonArray() : list;
    }

    private Map<String, String> bindings(String mapId) {
        Map<String, String> bound = areaElevators.get(mapId);
        if (bound == null) areaElevators.put(mapId, bound = new HashMap<>());
        return bound;
    }

    private int count(String mapName, int type) {
        int n = 0;
        for (JsonElement p : s.positions.get(mapName)) {
            if (p.getAsJsonObject().get("type").getAsInt() == type) n++;
        }
        return n;
    }

    private Set<String> siteMaps(String siteId, String buildingId) {
        Set<String> names = new HashSet<>();
        for (JsonElement f : building(siteId, buildingId).getAsJsonArray("floors")) {
            for (JsonElement m : f.getAsJsonObject().getAsJsonArray("mapList")) {
                JsonObject map = RobotState.find(s.maps, "id", m.getAsJsonObject().get("mapId").getAsString());
                if (map != null) names.add(map.get("name").getAsString());
            }
        }
        return names;
    }

    private Set<String> buildingMaps() {
        Set<String> names = new HashSet<>();
        for (JsonElement b : buildings) {
            for (JsonElement f : b.getAsJsonObject().getAsJsonArray("floors")) {
                JsonElement mapName = f.getAsJsonObject().get("mapName");
                if (mapName != null && !mapName.isJsonNull() && s.map(mapName.getAsString()) != null) names.add(mapName.getAsString());
            }
        }
        return names;
    }

    /** Puts a waiting point (type 7) before each elevator point (type 6) of the map; false when it has none. */
    private boolean waitingPoints(String mapName) {
        JsonArray positions = s.positions.get(mapName);
        boolean any = false;
        for (JsonElement e : (JsonArray) RobotState.copy(positions)) {
            JsonObject point = e.getAsJsonObject();
            if (point.get("type").getAsInt() != 6) continue;
            any = true;
            String name = point.get("name").getAsString() + "_waiting";
            positions.remove(RobotState.find(positions, "name", name));
            positions.add(s.position(mapName, name, 7, point.get("gridX").getAsInt() + 20, point.get("gridY").getAsInt()));
        }
        return any;
    }

    private static int indexOf(JsonArray array, JsonElement element) {
        for (int i = 0; i < array.size(); i++) if (array.get(i) == element) return i;
        return -1;
    }

    /** A LoRa node the robot knows, heard now when online. */
    public JsonObject addLora(String name, String address, boolean online) {
        JsonObject node = new JsonObject();
        node.addProperty("lora_name", name);
        node.addProperty("lora_address", address);
        loraNodes.add(node);
        if (online) loraOnline.add(address);
        return node;
    }
}
