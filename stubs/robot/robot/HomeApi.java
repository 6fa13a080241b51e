package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * The robot stand-in's answers for gscontroler's home and robot initialization (see {@link Robot}):
 * the initialize status the home grid reads (unwrapped), a map's init points and their deletion,
 * the laser hits at the centre while initializing, and a stop of the initialization.
 */
final class HomeApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;
    /** How many stop_initialize the robot was sent. */
    int stops;

    HomeApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/real_time_data/current_initialize_status": {
                JsonObject status = new JsonObject();
                status.addProperty("currentMap", s.currentMap);
                status.addProperty("currentInitPoint", s.currentInitPoint);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(status.toString());
            }
            case "/gs-robot/data/init_points": {
                JsonArray points = new JsonArray();
                for (JsonElement p : api.list(s.positions, c.q("map_name"))) {
                    if (p.getAsJsonObject().get("type").getAsInt() == 0) points.add(p);
                }
                return points;
            }
            case "/gs-robot/cmd/delete_init_point":
                api.list(s.positions, c.q("map_name")).remove(api.position(c.q("map_name"), c.q("init_point_name")));
                return RobotApi.NONE;
            case "/gs-robot/cmd/stop_initialize":
                stops++;
                return RobotApi.NONE;
            case "/gs-robot/real_time_data/laser_center_phit": {
                JsonObject hits = new JsonObject();
                hits.add("gridPhits", new JsonArray());
                hits.add("mapInfo", api.map(s.currentMap).get("mapInfo"));
                return hits;
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }
}
