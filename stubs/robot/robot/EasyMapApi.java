package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The robot stand-in's answers for easy's map jobs (see {@link Robot}): the map scenes and the
 * scene a map is bound to, and the restore of a map's original image, which drops the raw edits
 * made on it. Like the rest of the stand-in it computes from its state.
 */
final class EasyMapApi implements RobotApi.Part {
    /** The scenes a map can be bound to: id and display name. */
    static final String[][] SCENES = {{"office", "Office"}, {"mall", "Shopping mall"}, {"factory", "Factory"}};

    private final RobotApi api;
    private final RobotState s;

    EasyMapApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/data/show_scene_language": {
                JsonArray scenes = new JsonArray();
                for (String[] scene : SCENES) {
                    int count = 0;
                    for (JsonElement map : s.maps) {
                        if (scene[0].equals(map.getAsJsonObject().get("map_scene").getAsString())) count++;
                    }
                    JsonObject p = new JsonObject();
                    p.addProperty("id", scene[0]);
                    p.addProperty("display", scene[1]);
                    p.addProperty("map_count", count);
                    scenes.add(p);
                }
                return scenes;
            }
            case "/gs-robot/cmd/set_map_scene":
                api.map(c.str("map_name")).addProperty("map_scene", c.str("map_scene"));
                return "";
            case "/gs-robot/v2/map/recovery_map": {
                JsonObject map = api.map(c.q("map_name"));
                s.layers.get(c.q("map_name")).remove("/gs-robot/cmd/edit_map");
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
