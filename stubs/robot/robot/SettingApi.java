package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The robot stand-in's answers for gscontroler's settings screens: sensor calibration, the sensor
 * windows around the robot (footprint, laser, camera, bumpers, ultrasonic) and its raw odometry
 * and GPS, the motor driver parameters, and map packages moved between robot and tablet. The
 * sensor window is a 100 x 100 grid of 0.05 m cells with the robot at its centre.
 */
public final class SettingApi implements RobotApi.Part {
    private static final int WINDOW = 100;

    private final RobotApi api;
    private final RobotState s;

    /** The calibration running (its calibrate_type), when it ends, and the flags and scores read back. */
    String calibrating;
    long calibrateDoneAt;
    final JsonObject calibration = new JsonObject();
    /** The score a laser calibration ends with. */
    public int laserScore = 90;
    /** Types whose calibration was restored to the factory file. */
    public final List<String> restored = new ArrayList<>();

    /** The bumper strips, one character each, '0' where pressed. */
    public String bumpers = "1111";
    /** Distance of the laser ring around the robot, in cells. */
    int laserRange = 40;
    /** odom_raw's twist and gps_raw's fix. */
    final JsonObject twist = new JsonObject();
    final JsonObject gps = new JsonObject();

    /** Motor driver parameters (id, name, type, value, unit, limit) and the last saved copy. */
    final JsonArray motorParams = new JsonArray();
    public JsonArray savedMotorParams;

    SettingApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
        for (String flag : "floor,wall,laser".split(",")) calibration.addProperty("is_" + flag + "_calibrated_finished", false);
        calibration.addProperty("floor_calibrated_ret", 0);
        calibration.addProperty("laser_calibrated_ret", 0);
        JsonObject zero = new JsonObject();
        for (String axis : "x,y,z".split(",")) zero.addProperty(axis, 0.0);
        twist.add("angular", zero);
        twist.add("linear", RobotState.copy(zero));
        gps.addProperty("latitude", 22.5431);
        gps.addProperty("longitude", 113.9368);
        gps.addProperty("status", 1);
        motorParams.add(motor("1", "max_speed", "int", "1500", "rpm", "0", "3000"));
        motorParams.add(motor("2", "acceleration", "double", "0.5", "m/s2", "0.1", "2"));
        motorParams.add(motor("3", "current_limit", "int", "20", "A", "1", "40"));
        savedMotorParams = (JsonArray) RobotState.copy(motorParams);
        for (String key : "laserTopic,laserConnection,ultrasonic1,ultrasonic2,odomTopic".split(",")) {
            if (!s.health.has(key)) s.health.addProperty(key, true);
        }
        s.param("/strategy/laser_filter/safe_area_filter/length_0", "double", "0.8");
        s.param("/strategy/laser_filter/safe_area_filter/width_0", "double", "0.6");
        s.param("/strategy/laser_filter/safe_area_filter/length_1", "double", "1.5");
        s.param("/strategy/laser_filter/safe_area_filter/width_1", "double", "1.0");
        s.files.put("/apk/gs-nav-app-release-" + s.appVersion + ".apk", new byte[4096]);
    }

    private static JsonObject motor(String id, String name, String type, String value, String unit, String low, String high) {
        JsonObject limit = new JsonObject();
        limit.addProperty("lower_bound", low);
        limit.addProperty("upper_bound", high);
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("type", type);
        p.addProperty("value", value);
        p.addProperty("unit", unit);
        p.add("limit", limit);
        return p;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/cmd/start_calibrate":
                calibrating = c.q("calibrate_type");
                calibration.addProperty(flag(calibrating), false);
                calibrateDoneAt = System.currentTimeMillis() + 500;
                return RobotApi.NONE;
            case "/gs-robot/cmd/is_calibrate_finished":
                if (calibrating != null && System.currentTimeMillis() >= calibrateDoneAt) {
                    calibration.addProperty(flag(calibrating), true);
                    calibration.addProperty(calibrating.contains("laser") ? "laser_calibrated_ret" : "floor_calibrated_ret",
                            calibrating.contains("laser") ? laserScore : 1);
                    calibrating = null;
                }
                return calibration;
            case "/gs-robot/cmd/stop_calibrate":
                calibrating = null;
                return RobotApi.NONE;
            case "/gs-robot/cmd/restore_calibration_config":
                restored.add(c.q("type"));
                return RobotApi.NONE;

            case "/gs-robot/real_time_data/footprint": {
                JsonObject shape = window();
                JsonArray world = new JsonArray();
                for (double[] p : new double[][]{{0.4, 0.3}, {0.4, -0.3}, {-0.4, -0.3}, {-0.4, 0.3}}) {
                    world.add(point(p[0], p[1]));
                    shape.getAsJsonArray("gridPhits").add(point(WINDOW / 2 + p[0] / 0.05, WINDOW / 2 + p[1] / 0.05));
                }
                shape.add("worldPhits", world);
                return Robot.json(shape);
            }
            case "/gs-robot/real_time_data/laser_window_phit": {
                JsonObject laser = window();
                for (int deg = 0; deg < 360; deg += 10) {
                    double a = Math.toRadians(deg);
                    laser.getAsJsonArray("gridPhits").add(point(WINDOW / 2 + laserRange * Math.cos(a), WINDOW / 2 + laserRange * Math.sin(a)));
                }
                return Robot.json(laser);
            }
            case "/gs-robot/real_time_data/camera_window_phit": {
                JsonObject camera = window();
                for (int y = -5; y <= 5; y++) camera.getAsJsonArray("gridPhits").add(point(WINDOW / 2 + 20, WINDOW / 2 + y));
                return Robot.json(camera);
            }
            case "/gs-robot/real_time_data/protector_window_phit": {
                JsonObject protector = window();
                for (int i = 0; i < bumpers.length(); i++) protector.getAsJsonArray("gridPhits").add(point(WINDOW / 2 + 9, WINDOW / 2 - 6 + 4 * i));
                protector.addProperty("data", bumpers);
                return Robot.json(protector);
            }
            case "/gs-robot/real_time_data/ultrasonic_window_phit": {
                JsonObject ultrasonic = window();
                for (int i = -1; i <= 1; i++) {
                    ultrasonic.getAsJsonArray("gridPhits").add(point(WINDOW / 2 + 9, WINDOW / 2 + 5 * i));
                    ultrasonic.getAsJsonArray("gridPhits").add(point(WINDOW / 2 + 25, WINDOW / 2 + 8 * i));
                }
                return Robot.json(ultrasonic);
            }
            case "/gs-robot/real_time_data/odom_raw": {
                JsonObject odom = new JsonObject();
                odom.add("twist", twist);
                return Robot.json(odom);
            }
            case "/gs-robot/real_time_data/gps_raw":
                return gps;

            case "/gs-robot/data/motor_driver_param_list":
                return motorParams;
            case "/gs-robot/cmd/modify_motor_driver_param":
                for (JsonElement e : c.body.getAsJsonArray()) {
                    JsonObject changed = e.getAsJsonObject();
                    JsonObject p = RobotState.find(motorParams, "id", changed.get("id").getAsString());
                    if (p == null) throw api.refuse("PARAM_NOT_EXIST");
                    p.add("value", changed.get("value"));
                }
                return RobotApi.NONE;
            case "/gs-robot/cmd/save_motor_driver_config":
                savedMotorParams = (JsonArray) RobotState.copy(motorParams);
                return RobotApi.NONE;

            case "/gs-robot/data/download_map":
                return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                        .setBody(new Buffer().write(gzip(api.map(c.q("map_name")).toString())));
            case "/gs-robot/data/upload_map":
                return uploadMap(c);
            case "/gs-robot/cmd/load_map_cache":
                return RobotApi.NONE;
            default:
                return RobotApi.UNANSWERED;
        }
    }

    private static String flag(String calibrateType) {
        String kind = calibrateType.startsWith("floor") ? "floor" : calibrateType.startsWith("wall") ? "wall" : "laser";
        return "is_" + kind + "_calibrated_finished";
    }

    private static JsonObject window() {
        JsonObject info = new JsonObject();
        info.addProperty("gridWidth", WINDOW);
        info.addProperty("gridHeight", WINDOW);
        info.addProperty("resolution", 0.05);
        JsonObject window = new JsonObject();
        window.add("mapInfo", info);
        window.add("gridPhits", new JsonArray());
        return window;
    }

    private static JsonObject point(double x, double y) {
        JsonObject p = new JsonObject();
        p.addProperty("x", x);
        p.addProperty("y", y);
        return p;
    }

    /** A map package holds the map's record, gzipped; an upload brings the map in under its name. */
    private Object uploadMap(RobotApi.Call c) {
        String name = c.q("map_name");
        if (s.map(name) != null) throw api.refuse("MAP_EXISTS");
        JsonObject map;
        try {
            map = JsonParser.parseReader(new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(c.bytes)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException notAPackage) {
            throw api.refuse("MAP_FILE_ERROR");
        }
        JsonObject info = map.getAsJsonObject("mapInfo");
        s.addMap(name, info.get("gridWidth").getAsInt(), info.get("gridHeight").getAsInt()).add("mapInfo", info);
        return RobotApi.NONE;
    }

    private static byte[] gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
