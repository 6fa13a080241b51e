package robot;

import com.google.gson.JsonObject;

/**
 * The robot stand-in's answers for easy's map jobs (see {@link Robot}): the restore of a map's
 * original (v2), which drops what was edited on it and names the map restored. Like the rest of
 * the stand-in it computes from its state.
 */
final class EasyMapApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;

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
            default:
                return RobotApi.UNANSWERED;
        }
    }
}
