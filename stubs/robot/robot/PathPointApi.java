package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The robot stand-in's points as the point manager edits them, the freeze time slots of dynamic
 * paths (RouteApi keeps the paths) and custom area parameters (see {@link Robot}); MapManageApi
 * keeps the QR tasks bound to points.
 */
public final class PathPointApi implements RobotApi.Part {
    static final String[] AREA_PARAMS = {"/strategy/small_obj_detect/launch_lidar_small_object_detector",
            "/strategy/camera_anti_drop_enable", "/strategy/yml_detect/init"};

    private final RobotApi api;
    private final RobotState s;

    /** Freeze time slots (FreezeTimeRange: id, beginTime, endTime) by "mapId/pathName". */
    public final Map<String, JsonArray> freezeSlots = new HashMap<>();

    PathPointApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/cmd/position/edit_position":
                place(api.position(c.str("mapName"), c.str("name")), c.body.getAsJsonObject());
                return "";
            case "/gs-robot/cmd/get_freeze_timeslot":
                return freezeInfo(c);
            case "/gs-robot/cmd/add_freeze_timeslot": {
                JsonObject slot = new JsonObject();
                slot.addProperty("id", UUID.randomUUID().toString());
                slot.add("beginTime", c.body.getAsJsonObject().get("beginTime"));
                slot.add("endTime", c.body.getAsJsonObject().get("endTime"));
                slots(c).add(slot);
                return freezeInfo(c);
            }
            case "/gs-robot/cmd/delete_freeze_timeslot":
                // The id is removed from every map and path list, not only the list that the
                // request names.
                for (JsonArray list : freezeSlots.values()) list.remove(RobotState.find(list, "id", c.q("id")));
                return "";
            case "/gs-robot/data/custom_area_perc_params": {
                JsonArray settings = new JsonArray();
                for (String namespace : AREA_PARAMS) {
                    JsonObject param = RobotState.find(s.params, "namespace", namespace);
                    JsonObject setting = new JsonObject();
                    setting.addProperty("namespace", namespace);
                    setting.addProperty("value", param != null && param.get("value").getAsBoolean());
                    settings.add(setting);
                }
                JsonObject params = new JsonObject();
                params.add("params", settings);
                return params;
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** Sets a point's name, type, grid cell and angle (AddPosition) and its world pose. */
    private void place(JsonObject point, JsonObject to) {
        JsonObject info = api.map(point.get("mapName").getAsString()).getAsJsonObject("mapInfo");
        for (String key : new String[]{"name", "type", "gridX", "gridY", "angle"}) point.add(key, to.get(key));
        point.add("worldPose", RobotState.worldPose(info, to.get("gridX").getAsInt(), to.get("gridY").getAsInt(), to.get("angle").getAsDouble()));
    }

    private JsonArray slots(RobotApi.Call c) {
        String key = c.str("mapId") + "/" + c.str("pathName");
        JsonArray list = freezeSlots.get(key);
        if (list == null) freezeSlots.put(key, list = new JsonArray());
        return list;
    }

    private JsonObject freezeInfo(RobotApi.Call c) {
        JsonObject info = new JsonObject();
        info.addProperty("mapId", c.str("mapId"));
        info.addProperty("pathName", c.str("pathName"));
        info.add("timeRanges", slots(c));
        return info;
    }
}
