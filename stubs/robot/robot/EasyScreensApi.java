package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The robot stand-in's answers for easy's device screens (see {@link Robot}): changing the roller
 * brush (processUnloadingBrushStatus moves, then settles), ramp assist (manual mode and enough
 * battery), offline cover paths of a map and their preview (and an inspection path's), the sensors whose 3D view is open elsewhere.
 */
public final class EasyScreensApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "robot-stand-in-brush");
        t.setDaemon(true);
        return t;
    });
    /** The ramp assist limits (battery %, degrees). */
    public final JsonObject ramp = new JsonObject();
    /** The sensors; isOpen while another client views their data. */
    public final JsonArray sensors = new JsonArray();

    EasyScreensApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
        ramp.addProperty("minBattery", 20);
        ramp.addProperty("maxClimbAngle", 8);
        ramp.addProperty("maxDownhillAngle", 6);
        for (String name : new String[]{"front_laser", "depth_camera"}) {
            JsonObject sensor = new JsonObject();
            sensor.addProperty("name", name);
            sensor.addProperty("isOpen", false);
            sensors.add(sensor);
        }
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/cmd/device_controller":
                return brush(c.str("oper"), c.body.getAsJsonObject().get("data"));
            case "/gs-robot/cmd/open_ramp_assist":
                if ("true".equals(s.device.get("autoMode"))) throw api.refuse("NOT_MANUAL_MODE");
                if (Double.parseDouble(s.device.get("battery")) < ramp.get("minBattery").getAsDouble()) throw api.refuse("2100200001");
                s.device.put("rampAssistStatus", "true");
                Robot.sendStatus();
                return ramp;
            case "/gs-robot/cmd/close_ramp_assist":
                s.device.put("rampAssistStatus", "false");
                Robot.sendStatus();
                return "";
            case "/gs-robot/cmd/generate_offline_path":
            case "/gs-robot/cmd/update_offline_path": {
                JsonObject path = c.body.getAsJsonObject();
                JsonArray paths = (JsonArray) api.layer(path.get("mapName").getAsString(), "/gs-robot/data/offline_paths", "[]");
                JsonObject old = RobotState.find(paths, "name", path.get("name").getAsString());
                if (c.path.endsWith("generate_offline_path") == (old != null)) throw api.refuse(old != null ? "PATH_EXISTS" : "PATH_NOT_EXIST");
                paths.remove(old);
                paths.add(path);
                return "";
            }
            case "/gs-robot/cmd/rename_offline_path":
                RobotState.find((JsonArray) api.layer(c.q("map_name"), "/gs-robot/data/offline_paths", "[]"), "name", c.q("origin_path_name"))
                        .addProperty("name", c.q("new_path_name"));
                return "";
            case "/gs-robot/cmd/delete_offline_path": {
                JsonArray paths = (JsonArray) api.layer(c.q("map_name"), "/gs-robot/data/offline_paths", "[]");
                paths.remove(RobotState.find(paths, "name", c.q("path_name")));
                return "";
            }
            case "/gs-robot/cmd/preview_offline_path":
            case "/gs-robot/cmd/preview_inspection_path": {
                // the robot's drive around the area's edge
                JsonObject area = c.body.getAsJsonObject();
                JsonArray edge = area.getAsJsonArray("areaPoints").deepCopy();
                if (edge.size() > 0) edge.add(edge.get(0));
                JsonObject segment = new JsonObject();
                segment.addProperty("pointCount", edge.size());
                segment.addProperty("name", area.get("name").getAsString());
                // The length is always 0 here, whatever points the edge has, while the robot
                // reports the length of the path it would drive.
                segment.addProperty("length", 0);
                segment.add("gridPosition", edge);
                segment.add("namedPoints", new JsonArray());
                JsonObject preview = new JsonObject();
                preview.addProperty("map_name", area.get("mapName").getAsString());
                preview.addProperty("path_name", area.get("name").getAsString());
                preview.addProperty("type", 7);
                preview.add("mapInfo", api.map(area.get("mapName").getAsString()).getAsJsonObject("mapInfo"));
                JsonArray data = new JsonArray();
                data.add(segment);
                preview.add("data", data);
                return preview;
            }
            case "/gs-robot/v1/sensor/sensor_list": {
                JsonObject list = new JsonObject();
                list.add("sensors", sensors);
                return list;
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** Lowering (brush_down 1) or lifting (0) takes a moment; quitting leaves the brush idle. */
    private Object brush(String oper, JsonElement data) {
        switch (oper) {
            case "UnloadBrushOperate": {
                boolean down = data.getAsJsonObject().get("brush_down").getAsInt() == 1;
                setBrush(down ? 1 : 5);
                later.schedule(() -> setBrush(down ? 2 : 6), 1500, TimeUnit.MILLISECONDS);
                return "";
            }
            case "UnloadBrushQuit":
                setBrush(0);
                return "";
            default:
                return RobotApi.UNANSWERED;
        }
    }

    private void setBrush(int status) {
        s.device.put("processUnloadingBrushStatus", String.valueOf(status));
        Robot.sendStatus();
    }
}
