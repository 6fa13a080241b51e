package robot;

import com.google.gson.JsonArray;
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
            case "/gs-robot/data/init_points":
                return api.list(s.initPoints, c.q("map_name"));
            case "/gs-robot/cmd/delete_init_point": { // the app sends it for origin and charge positions too
                JsonObject point = api.position(c.q("map_name"), c.q("init_point_name"));
                if (!s.initPoints.get(c.q("map_name")).remove(point)) s.positions.get(c.q("map_name")).remove(point);
                return RobotApi.NONE;
            }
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
