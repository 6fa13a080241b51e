package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * The robot stand-in's answers for gscontroler's home and robot initialization (see {@link Robot}):
 * the initialize status the home grid reads (unwrapped), a map's init points and their deletion,
 * the laser hits at the centre while initializing, and a stop of the initialization; also the laser
 * hits the robot sees on its map, which the drive and map screens draw (real_time_data unwrapped,
 * sensor_data wrapped), those of its camera ahead, and those the dragging positioning draws round the map's centre.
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
            case "/gs-robot/real_time_data/laser_phit": {
                JsonObject hits = new JsonObject();
                hits.add("gridPhits", laserHits(0, 0));
                hits.add("mapInfo", api.map(s.currentMap).get("mapInfo"));
                return Robot.json(hits);
            }
            case "/gs-robot/real_time_data/camera_phit": { // the walls within the camera's view, 30 degrees either side of the heading
                JsonArray ahead = new JsonArray();
                for (JsonElement e : laserHits(0, 0)) {
                    JsonObject p = e.getAsJsonObject();
                    double bearing = Math.toDegrees(Math.atan2(p.get("y").getAsInt() - s.gridY, p.get("x").getAsInt() - s.gridX));
                    if (Math.abs(Math.IEEEremainder(bearing - s.angle, 360)) <= 30) ahead.add(p);
                }
                JsonObject hits = new JsonObject();
                hits.add("gridPhits", ahead);
                hits.add("mapInfo", api.map(s.currentMap).get("mapInfo"));
                return Robot.json(hits);
            }
            case "/gs-robot/sensor_data/laser_phit":
                return sensorHits(0, 0);
            case "/gs-robot/sensor_data/laser_center_phit": {
                // the robot's hits moved so that the robot stands at the centre of its map
                JsonObject info = api.map(s.currentMap).getAsJsonObject("mapInfo");
                return sensorHits(info.get("gridWidth").getAsInt() / 2 - s.gridX, info.get("gridHeight").getAsInt() / 2 - s.gridY);
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** SensorHeaderPhit of the laser hits, moved by (dx, dy) cells, in grid and world points. */
    private JsonObject sensorHits(int dx, int dy) {
        JsonObject info = api.map(s.currentMap).getAsJsonObject("mapInfo");
        JsonArray grid = laserHits(dx, dy), world = new JsonArray();
        for (JsonElement e : grid) {
            JsonObject p = RobotState.worldPose(info, e.getAsJsonObject().get("x").getAsInt(), e.getAsJsonObject().get("y").getAsInt(), 0).getAsJsonObject("position");
            p.addProperty("z", 0.0);
            world.add(p);
        }
        JsonObject header = new JsonObject();
        header.addProperty("stamp", (int) (System.currentTimeMillis() / 1000));
        header.addProperty("frame_id", "laser");
        JsonObject hits = new JsonObject();
        hits.add("header", header);
        hits.add("mapInfo", info);
        hits.add("gridPhits", grid);
        hits.add("worldPhits", world);
        return hits;
    }

    /**
     * Where the laser, turning round the robot on its map, meets the map's wall (the inner edge of
     * the wall the map image draws), every 5 degrees, in grid cells moved by (dx, dy).
     */
    private JsonArray laserHits(int dx, int dy) {
        JsonObject info = api.map(s.currentMap).getAsJsonObject("mapInfo");
        int w = info.get("gridWidth").getAsInt(), h = info.get("gridHeight").getAsInt();
        // the image's wall, rows counted from its top, grid rows from the bottom
        double left = w / 10 + 1, right = w / 10 + w - w / 5 - 2, top = h - (h / 10 + 1), bottom = h - (h / 10 + h - h / 5 - 2);
        JsonArray hits = new JsonArray();
        for (int deg = 0; deg < 360; deg += 5) {
            double cos = Math.cos(Math.toRadians(deg)), sin = Math.sin(Math.toRadians(deg));
            double t = Math.min(cos > 1e-9 ? (right - s.gridX) / cos : cos < -1e-9 ? (left - s.gridX) / cos : Double.MAX_VALUE,
                    sin > 1e-9 ? (top - s.gridY) / sin : sin < -1e-9 ? (bottom - s.gridY) / sin : Double.MAX_VALUE);
            if (t < 0) continue; // the robot stands outside the wall
            JsonObject p = new JsonObject();
            p.addProperty("x", Math.round(s.gridX + t * cos) + dx);
            p.addProperty("y", Math.round(s.gridY + t * sin) + dy);
            hits.add(p);
        }
        return hits;
    }
}
