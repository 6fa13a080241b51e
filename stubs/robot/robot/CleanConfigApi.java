package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The robot stand-in's cleaning configuration (see {@link Robot}): its cleaning modes and their
 * settings, the temporary auto and manual settings, manual cleaning, the consumables' usage, the
 * cleaning preferences per map scene and floor material, and the cleaning test task.
 * device_controller commands come here by their oper; what a command changes, the next read
 * returns.
 */
public final class CleanConfigApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;

    /** CleanMode of every mode, as GetCleaningModes sends them (is_manual ones for manual cleaning). */
    public final JsonArray modes = new JsonArray();
    /** The modes with the temporary settings of auto work and of manual cleaning. */
    public JsonObject tempAuto, tempManual;
    /** DeviceModel of each device: id, title, used hours and the life param, as GetCurrentDeviceStatus builds them. */
    public final JsonArray devices = new JsonArray();
    /** Limits that stop manual cleaning (manual_device_limits). */
    public final JsonArray manualLimits = new JsonArray();
    /** Preferences per "scene/material": the modes' settings for that floor. */
    public final Map<String, JsonArray> preferences = new HashMap<>();
    public final JsonArray materials = new JsonArray();
    /** Param values the robot came with, for ResetDefaultSettings. */
    private final JsonObject defaults = new JsonObject();
    /** The cleaning test task last started (start_clean_test_task's body). */
    public JsonElement cleanTest;
    /** Brush position self-adjust: 1 adjusting, 0 not (adjustingRollingBrushPosition of device_status). */
    public boolean adjustingBrush;

    CleanConfigApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
        modes.add(mode("m1", "__light_cleaning", "sweep", false));
        modes.add(mode("m2", "__heavy_cleaning", "wash", false));
        modes.add(mode("m3", "manual_wash", "wash", true));
        tempAuto = (JsonObject) RobotState.copy(modes.get(0));
        tempManual = (JsonObject) RobotState.copy(modes.get(2));
        for (String[] p : new String[][]{{"/device/scrubber/fan_level_setting", "30,60,90"},
                {"/strategy/follow_base/speed_level_setting", "0.3,0.5,0.7"},
                {"/strategy/goal_base/speed_level_setting", "0.3,0.5,0.7"},
                {"/device/scrubber/clean_rolling_brush_front_spin_level_setting", "50,70,90"},
                {"/device/scrubber/clean_standard_rolling_brush_pressure_level_setting", "10,20,30"},
                {"/device/scrubber/clean_power_rolling_brush_pressure_level_setting", "20,30,40"},
                {"/device/scrubber/clean_super_rolling_brush_pressure_level_setting", "30,40,50"},
                {"/device/scrubber/clean_side_brush_spin_level_setting", "40,60,80"},
                {"/device/consumable/rolling_brush_life", "300"}}) {
            s.param(p[0], "string", p[1]);
            defaults.addProperty(p[0], p[1]);
        }
        devices.add(device("rolling_brush_motor", "rolling_brush", "/device/consumable/rolling_brush_life", "12.5"));
        devices.add(device("clean_water_box_sensor", "", "", "60"));
        devices.add(device("sewage_box_sensor", "", "", "20"));
        for (String[] material : new String[][]{{"tile", "Tile"}, {"carpet", "Carpet"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("id", material[0]);
            o.addProperty("display", material[1]);
            materials.add(o);
        }
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/cmd/device_controller":
                return command(c.str("oper"), c.body.getAsJsonObject().get("data"));
            case "/gs-robot/cmd/manual_device_limits": {
                JsonObject limits = new JsonObject();
                limits.add("deviceLimits", manualLimits);
                limits.addProperty("cleaningMode", tempManual.get("id").getAsString());
                return limits;
            }
            case "/gs-robot/cmd/reset_device_usage":
                for (JsonElement d : devices) {
                    JsonObject used = status(d.getAsJsonObject(), 0);
                    // The device by its reset button's name or by its id.
                    if (used.has("button") && (c.q("device").equals(used.getAsJsonObject("button").get("click").getAsString())
                            || c.q("device").equals(d.getAsJsonObject().get("id").getAsString()))) {
                        used.getAsJsonObject("text").addProperty("content", "0");
                        return "";
                    }
                }
                throw api.refuse("DEVICE_NOT_EXIST");
            case "/gs-robot/data/get_ground_material_info": {
                JsonObject info = new JsonObject();
                info.addProperty("mapScene", c.q("map_scene"));
                info.add("availableMaterial", materials);
                return info;
            }
            case "/gs-robot/cmd/start_clean_test_task":
                if (!"true".equals(s.device.get("locationStatus"))) throw api.refuse("NOT_LOCATED");
                api.map(c.str("mapName"));
                cleanTest = c.body;
                return api.startTask();
            default:
                return RobotApi.UNANSWERED;
        }
    }

    private Object command(String oper, JsonElement data) {
        JsonObject d = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        switch (oper) {
            case "GetCleaningModes": {
                boolean manual = d.has("is_manual") && d.get("is_manual").getAsBoolean();
                JsonArray list = new JsonArray();
                for (JsonElement m : modes) if ("manual".equals(m.getAsJsonObject().get("mode").getAsString()) == manual) list.add(m);
                return list;
            }
            case "UpdateCleanMode":
                select(modeById(d.get("id").getAsString()), d.getAsJsonArray("settings"));
                return "";
            case "RenameMode":
                modeById(d.get("id").getAsString()).addProperty("name", d.get("name").getAsString());
                return "";
            case "GetTempAutoCleanMode":
                return tempAuto;
            case "GetTempManualCleanMode":
                return tempManual;
            case "SetTempAutoCleanModeSetting":
                select(tempAuto, one(d));
                return "";
            case "SetTempManualCleanModeSetting":
                select(tempManual, one(d));
                return "";
            case "SetManualMode":
                tempManual = (JsonObject) RobotState.copy(modeById(d.get("id").getAsString()));
                return "";
            case "StartManualTask":
                tempManual = (JsonObject) RobotState.copy(modeById(d.get("id").getAsString()));
                if (d.has("temp_settings") && d.get("temp_settings").isJsonArray()) select(tempManual, d.getAsJsonArray("temp_settings"));
                manualWorking(true);
                return "";
            case "StopManual":
                manualWorking(false);
                return "";
            case "ResetDefaultSettings": {
                String type = d.get("clean_mode_type").getAsString();
                String prefix = "sweep".equals(type) ? "clean_" : "vacuuming".equals(type) ? "vacuum_" : type + "_";
                for (Map.Entry<String, JsonElement> e : defaults.entrySet()) {
                    if (e.getKey().startsWith("/device/scrubber/" + prefix)) s.param(e.getKey(), "string", e.getValue().getAsString());
                }
                return "";
            }
            case "GetCurrentDeviceStatus": {
                JsonArray list = (JsonArray) RobotState.copy(devices);
                for (JsonElement e : list) {
                    JsonObject device = e.getAsJsonObject();
                    if (device.getAsJsonArray("device_status").size() < 2) continue;
                    JsonObject life = status(device, 1);
                    String namespace = life.getAsJsonObject("button").get("click").getAsString();
                    life.getAsJsonObject("text").addProperty("content", RobotState.find(s.params, "namespace", namespace).get("value").getAsString());
                }
                return list;
            }
            case "GetCleanPreferParams": {
                String district = d.get("district_type").getAsString(), material = d.get("material_type").getAsString();
                JsonObject result = new JsonObject();
                result.add("data", preferred(district, material));
                result.addProperty("district_type", district);
                result.addProperty("material_type", material);
                return result;
            }
            case "UpdateCleanPreferParams":
            case "RestoreCleanPreferParams": {
                JsonArray floor = preferred(d.get("district_type").getAsString(), d.get("material_type").getAsString());
                String type = d.get("clean_mode_type").getAsString();
                for (int i = 0; i < floor.size(); i++) {
                    JsonObject mode = floor.get(i).getAsJsonObject();
                    if (!d.get("apply_all").getAsBoolean() && !type.equals(mode.get("clean_mode_type").getAsString())) continue;
                    if (oper.startsWith("Restore")) {
                        floor.set(i, preferredMode(RobotState.find(modes, "clean_mode_type", mode.get("clean_mode_type").getAsString())));
                        continue;
                    }
                    int strength = Integer.parseInt(d.get("strength_index").getAsString());
                    JsonArray settings = mode.getAsJsonArray("visual");
                    RobotState.find(settings, "link_field", "cleaning_strength").addProperty("selected_index", strength);
                    if (!d.has("settings") || !d.get("settings").isJsonArray()) continue;
                    for (JsonElement kv : d.getAsJsonArray("settings")) {
                        JsonObject setting = RobotState.find(settings, "link_field", kv.getAsJsonObject().get("key").getAsString());
                        if (setting == null || !setting.has("values")) continue;
                        JsonObject convert = setting.getAsJsonObject("values").getAsJsonObject("convert");
                        String[] param = convert.get("param").getAsString().split("\\|");
                        param[strength] = kv.getAsJsonObject().get("value").getAsString();
                        convert.addProperty("param", String.join("|", param));
                    }
                }
                return "";
            }
            case "StartBrushPositionSelfAdjust":
                adjustingBrush = true;
                s.device.put("adjustingRollingBrushPosition", "1");
                Robot.sendStatus();
                return "";
            case "QuitBrushPositionSelfAdjust":
                adjustingBrush = false;
                s.device.put("adjustingRollingBrushPosition", "0");
                Robot.sendStatus();
                return "";
            default:
                return RobotApi.UNANSWERED;
        }
    }

    private void manualWorking(boolean working) {
        s.device.put("manualCleaningWorking", String.valueOf(working));
        Robot.sendStatus();
    }

    private JsonObject modeById(String id) {
        JsonObject mode = RobotState.find(modes, "id", id);
        if (mode == null) throw api.refuse("CLEAN_MODE_NOT_EXIST");
        return mode;
    }

    private static JsonArray one(JsonObject kv) {
        JsonArray list = new JsonArray();
        list.add(kv);
        return list;
    }

    /** Sets each {key, value} on the setting of that link_field as its selected_index. */
    private static void select(JsonObject mode, JsonArray settings) {
        for (JsonElement kv : settings) {
            JsonObject setting = RobotState.find(mode.getAsJsonArray("visual"), "link_field", kv.getAsJsonObject().get("key").getAsString());
            if (setting != null) setting.addProperty("selected_index", kv.getAsJsonObject().get("value").getAsInt());
        }
    }

    private JsonArray preferred(String district, String material) {
        if (RobotState.find(materials, "id", material) == null) throw api.refuse("MATERIAL_NOT_EXIST");
        return preferences.computeIfAbsent(district + "/" + material, k -> {
            JsonArray floor = new JsonArray();
            for (JsonElement m : modes) {
                if (!"manual".equals(m.getAsJsonObject().get("mode").getAsString())) floor.add(preferredMode(m.getAsJsonObject()));
            }
            return floor;
        });
    }

    /** A mode as the preferences show it: its strength, and a suction level per strength. */
    private static JsonObject preferredMode(JsonObject mode) {
        JsonObject preferred = (JsonObject) RobotState.copy(mode);
        JsonArray settings = new JsonArray();
        JsonObject strength = setting("cleaning_strength", 1, "soft", "standard", "powerful");
        strength.addProperty("name", "cleaning_intensity");
        settings.add(strength);
        JsonObject suction = setting("suction_level", -1, "low", "medium", "high");
        suction.remove("selected_index");
        suction.add("values", JsonParser.parseString(
                "{\"elementname\":\"cleaning_intensity\",\"attribute\":\"\",\"convert\":{\"type\":3,\"param\":\"0|1|2\"}}"));
        settings.add(suction);
        preferred.add("visual", settings);
        return preferred;
    }

    private static JsonObject mode(String id, String name, String type, boolean manual) {
        JsonObject mode = new JsonObject();
        mode.addProperty("mode", manual ? "manual" : "auto");
        mode.addProperty("support_rename", !manual);
        mode.addProperty("id", id);
        mode.addProperty("name", name);
        mode.addProperty("clean_mode_type", type);
        JsonArray settings = new JsonArray();
        settings.add(setting("cleaning_speed", 1, "low", "medium", "high"));
        settings.add(setting("water_yield", 0, "low", "medium", "high"));
        mode.add("visual", settings);
        return mode;
    }

    private static JsonObject setting(String name, int selected, String... levels) {
        JsonObject setting = new JsonObject();
        setting.addProperty("name", name);
        setting.addProperty("control_type", "radio");
        setting.addProperty("link_field", name);
        setting.addProperty("selected_index", selected);
        JsonArray items = new JsonArray();
        for (String level : levels) {
            JsonObject item = new JsonObject();
            item.addProperty("text", level);
            items.add(item);
        }
        setting.add("items", items);
        return setting;
    }

    /**
     * A device: a consumable with its used hours (reset by its name) and its life (set through its
     * param), or a water tank with its level.
     */
    private static JsonObject device(String id, String name, String lifeParam, String value) {
        JsonObject device = new JsonObject();
        device.addProperty("id", id);
        device.addProperty("title", name.isEmpty() ? id : name);
        device.add("device_type", new JsonArray());
        JsonArray status = new JsonArray();
        status.add(statusItem("used_time", "hour", value, name.isEmpty() ? null : button(2, "reset", name)));
        if (!lifeParam.isEmpty()) status.add(statusItem("total_life", "hour", "", button(1, "set", lifeParam)));
        device.add("device_status", status);
        return device;
    }

    private static JsonObject statusItem(String name, String unit, String content, JsonObject button) {
        JsonObject text = new JsonObject();
        text.addProperty("type", 4);
        text.addProperty("content", content);
        text.addProperty("unit", unit);
        JsonObject item = new JsonObject();
        item.addProperty("control_type", "text");
        item.addProperty("name", name);
        item.add("text", text);
        if (button != null) item.add("button", button);
        return item;
    }

    private static JsonObject button(int type, String content, String click) {
        JsonObject button = new JsonObject();
        button.addProperty("type", type);
        button.addProperty("content", content);
        button.addProperty("click", click);
        return button;
    }

    private static JsonObject status(JsonObject device, int index) {
        return device.getAsJsonArray("device_status").get(index).getAsJsonObject();
    }
}
