/*
 * Answers the robot's menu calls from in-memory JSON, switching on the call path and returning
 * RobotApi.UNANSWERED for any other path. The constructor seeds the device map, the RCS
 * configuration and one task log, bag and two logs timed relative to now. Setter paths change
 * these fields or the shared RobotState, and relay and on-call changes push a status. Uploads and
 * the firmware download finish later on one daemon scheduler thread, which locks on Robot.start()
 * and rechecks the status so that a cancel made in between wins. Firmware commands follow the
 * offer's status: download from 0 or 5, cancel from 1 and install from 2.
 */
package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The robot stand-in's answers for the system menus (see {@link Robot}): robot info and QR code,
 * relays, the RCS scheduling service (:7789), APN, loudspeaker, network monitor, the operation log's task reports and the on-call mode, data bags and logs with their
 * cloud upload, and the updater's firmware download and install (:8082).
 */
public final class MenuApi implements RobotApi.Part {
    private static final String INFORMATION = "/gs-robot/system/update_information";
    /** Firmware bytes the download moves on per second. */
    static final long DOWNLOAD_SPEED = 20L << 20;

    private final RobotApi api;
    private final RobotState s;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "robot-stand-in-menu");
        t.setDaemon(true);
        return t;
    });

    /** /gs-robot/info besides the product id and software version (all values are strings). */
    public final JsonObject info = new JsonObject();
    /** The RCS service's configuration: rcs_ip, rcs_port, machine_num, online. */
    public final JsonObject rcs = new JsonObject();
    public final JsonObject apn = JsonParser.parseString("{\"apn\":\"cmnet\",\"username\":\"\",\"password\":\"\",\"auth\":\"\",\"pincode\":\"\"}").getAsJsonObject();
    public int volume = 60;
    public boolean networkQos;
    /** CurrentTaskQueueLog of each task run, oldest first (times in seconds). */
    public final JsonArray taskLogs = new JsonArray();
    /** DataBagLogBean of the data bags and of the logs (fileTime in seconds). */
    public final JsonArray bags = new JsonArray();
    public final JsonArray logs = new JsonArray();
    /** When the firmware download started (ms), or 0. */
    private long downloadStart;

    MenuApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
        info.addProperty("modelType", "S50");
        info.addProperty("hardwareVersion_mcu", "MCU 3.2.1");
        info.addProperty("hardwareVersion_lidar", "Lidar 1.4.0");
        info.addProperty("diskAvailable", "42.5");
        info.addProperty("diskCapacity", "64.0");
        rcs.addProperty("rcs_ip", "");
        rcs.addProperty("rcs_port", "");
        rcs.addProperty("machine_num", "");
        rcs.addProperty("online", false);
        s.device.put("KA1RelayStatus", "false");
        s.device.put("KA2RelayStatus", "false");
        s.device.put("cloudNetworkStatus", "online");
        s.device.put("onCallMode", "false");

        long now = System.currentTimeMillis() / 1000;
        JsonObject log = taskLog("Daily clean", now - 3600, 1800);
        figures(log, 150.04, 120.46, 0.8, 90);
        taskLogs.add(log);
        bags.add(file("bag_" + (now - 7200) + ".bag", now - 7200, "", 3L << 20));
        logs.add(file("navigation_" + (now - 3600) + ".log", now - 3600, "navigation", 1L << 20));
        logs.add(file("chassis_" + (now - 1800) + ".log", now - 1800, "chassis", 2L << 20));
    }

    /** A finished task's log on the current map, as the operation log keeps it; {@link #figures} adds what it did. */
    public JsonObject taskLog(String name, long startTime, int duration) {
        JsonObject map = s.map(s.currentMap);
        JsonObject log = new JsonObject();
        log.addProperty("name", name);
        log.addProperty("taskQueueId", UUID.randomUUID().toString());
        log.addProperty("mapName", s.currentMap);
        log.addProperty("mapId", map.get("id").getAsString());
        log.addProperty("operator", "admin");
        log.addProperty("productId", s.version.get("productId").getAsString());
        log.addProperty("startTime", startTime);
        log.addProperty("endTime", startTime + duration);
        log.addProperty("createdAt", startTime + duration);
        log.addProperty("duration", duration);
        log.addProperty("isSend", false);
        log.addProperty("taskWorkStatus", 0);
        log.add("tasks", JsonParser.parseString("[{\"name\":\"" + name + "\",\"start_param\":{\"path_name\":\"route_1\"}}]"));
        log.add("deviceStatus", new JsonObject());
        return log;
    }

    /**
     * What a task did, in its log: the area it covered of the planned one (m²) in its duration, how
     * much of it was done, and the battery from its start to now. The stand-in measures no water used.
     */
    void figures(JsonObject log, double totalArea, double coverageArea, double completeness, double beginBattery) {
        log.addProperty("totalArea", totalArea);
        log.addProperty("coverageArea", coverageArea);
        log.addProperty("completeness", completeness);
        log.addProperty("realProductivity", coverageArea * 3600 / log.get("duration").getAsInt());
        log.addProperty("beginBatteryLevel", beginBattery);
        log.addProperty("endBatteryLevel", Double.parseDouble(s.device.get("battery")));
    }

    private static JsonObject file(String name, long time, String module, long size) {
        JsonObject file = new JsonObject();
        file.addProperty("fileName", name);
        file.addProperty("file_name", name);
        file.addProperty("fileTime", String.valueOf(time));
        file.addProperty("file_time", String.valueOf(time));
        file.addProperty("extension", name.substring(name.lastIndexOf('.') + 1));
        file.addProperty("md5", UUID.randomUUID().toString().replace("-", ""));
        file.addProperty("path", "/data/" + name);
        file.addProperty("relativePath", name);
        file.addProperty("relative_path", name);
        file.addProperty("size", size);
        file.addProperty("uploadStatus", 1);
        file.addProperty("logModule", module);
        file.addProperty("logName", name);
        file.addProperty("logPath", "/data/" + name);
        return file;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/info": {
                JsonObject robot = (JsonObject) RobotState.copy(info);
                robot.addProperty("productId", s.version.get("productId").getAsString());
                robot.addProperty("softwareVersion", s.version.get("version").getAsString());
                return robot;
            }
            case "/gs-robot/data/robot_qrcode_png":
                return png(qr(s.version.get("productId").getAsString()));
            case "/gs-robot/cmd/operate_relay":
                for (JsonElement e : c.body.getAsJsonArray()) {
                    JsonObject relay = e.getAsJsonObject();
                    s.device.put(relay.get("relay").getAsString() + "RelayStatus", relay.get("oper").getAsString());
                }
                Robot.sendStatus();
                return "";

            // the RCS scheduling service
            case "/gs_hk/get_rcs_config":
                return rcs;
            case "/gs_hk/rcs_config":
                rcs.addProperty("rcs_ip", c.q("rcs_ip"));
                rcs.addProperty("rcs_port", c.q("rcs_port"));
                rcs.addProperty("machine_num", c.q("machine_num"));
                rcs.addProperty("online", "1".equals(c.q("online")));
                return "";

            // network, sound, time
            case "/gs-robot/data/get_apn":
                return apn;
            case "/gs-robot/cmd/set_apn":
                for (String key : new String[]{"apn", "username", "password", "auth", "pincode"}) {
                    apn.addProperty(key, c.q(key) == null ? "" : c.q(key));
                }
                return "";
            case "/gs-robot/data/get_sound_volume": {
                JsonObject sound = new JsonObject();
                sound.addProperty("volume", volume);
                return sound;
            }
            case "/gs-robot/cmd/set_sound_volume": {
                int value = Integer.parseInt(c.q("volume"));
                if (value < 0 || value > 100) throw api.refuse("BAD_VOLUME");
                volume = value;
                return "";
            }
            case "/gs-robot/cmd/get_monitor_network_qos_switch": {
                JsonObject qos = new JsonObject();
                qos.addProperty("on", networkQos);
                return qos;
            }
            case "/gs-robot/cmd/set_monitor_network_qos_switch":
                networkQos = Boolean.parseBoolean(c.q("on"));
                return "";

            // task reports
            case "/gs-robot/data/query_operation_log": {
                long start = c.body.getAsJsonObject().get("start").getAsLong();
                long end = c.body.getAsJsonObject().get("end").getAsLong();
                JsonArray found = new JsonArray();
                for (JsonElement e : taskLogs) {
                    long time = e.getAsJsonObject().get("startTime").getAsLong();
                    if ("task_log".equals(c.q("type")) && time >= start && time <= end) found.add(e);
                }
                return found;
            }
            case "/gs-robot/cmd/send_task_report": {
                JsonObject log = RobotState.find(taskLogs, "taskQueueId", String.valueOf(c.q("task_queue_id")));
                if (log == null) throw api.refuse("TASK_LOG_NOT_EXIST");
                log.addProperty("isSend", true);
                return "";
            }
            case "/gs-robot/data/task_log_snapshoot": {
                JsonObject log = RobotState.find(taskLogs, "taskQueueId", String.valueOf(c.q("task_queue_id")));
                if (log == null) throw api.refuse("TASK_LOG_NOT_EXIST");
                return api.png(api.map(log.get("mapName").getAsString()));
            }
            case "/gs-robot/cmd/oncall_mode":
                s.device.put("onCallMode", String.valueOf(!"exit".equals(c.q("operation"))));
                Robot.sendStatus();
                return "";

            // data bags and logs
            case "/gs-robot/data/query_bag_files":
                return files(bags, c, "");
            case "/gs-robot/data/query_log_files":
                return files(logs, c, c.q("logModule"));
            case "/gs-robot/cmd/upload_file_cloud":
                upload(c.q("md5"), Integer.parseInt(c.q("uploadStatus")), "1".equals(c.q("type")) ? bags : logs);
                return "";

            // the updater's firmware
            case "/gs-robot/system/download_firmware":
                allow(0);
                downloadStart = System.currentTimeMillis();
                firmware().addProperty("status", 1);
                later.schedule(this::downloaded, downloadTime() + 100, TimeUnit.MILLISECONDS);
                return new JsonObject();
            case "/gs-updater/system/firmware_download_progress":
                return progress();
            case "/gs-robot/system/cancel_firmware_download":
                allow(1);
                downloadStart = 0;
                firmware().addProperty("status", 0);
                return new JsonObject();
            case "/gs-robot/system/update_firmware":
                allow(2);
                firmware().addProperty("status", 3);
                return new JsonObject();
            default:
                return RobotApi.UNANSWERED;
        }
    }

    private JsonArray files(JsonArray all, RobotApi.Call c, String module) {
        long start = Long.parseLong(c.q("startTime"));
        long end = Long.parseLong(c.q("endTime"));
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            JsonObject file = e.getAsJsonObject();
            long time = file.get("fileTime").getAsLong();
            boolean inModule = module == null || module.isEmpty() || module.equals(file.get("logModule").getAsString());
            if (time >= start && time <= end && inModule) found.add(file);
        }
        return found;
    }

    /** Starts (from waiting or failed) or cancels an upload; a started one is done a second later (notice 1401). */
    private void upload(String md5, int status, JsonArray files) {
        JsonObject file = RobotState.find(files, "md5", md5);
        if (file == null) throw api.refuse("FILE_NOT_EXIST");
        if (status == 2) {
            file.addProperty("uploadStatus", 1);
            return;
        }
        file.addProperty("uploadStatus", 2);
        later.schedule(() -> {
            synchronized (Robot.start()) {
                if (file.get("uploadStatus").getAsInt() != 2) return;
                file.addProperty("uploadStatus", 3);
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("statusCode", 1401);
            notice.addProperty("statusMsg", "");
            notice.add("statusData", file);
            Robot.push(Robot.NOTICE_STATUS, notice.toString());
        }, 1, TimeUnit.SECONDS);
    }

    /** The new firmware the updater offers (update_information), kept in the state's docs. */
    private JsonObject firmware() {
        return s.docs.get(INFORMATION).getAsJsonObject();
    }

    /** Refuses a firmware command the offer's status doesn't allow (0 download, 1 cancel, 2 install). */
    private void allow(int command) {
        int status = firmware().get("status").getAsInt();
        boolean allowed = command == 0 ? status == 0 || status == 5 : command == 1 ? status == 1 : status == 2;
        if (!allowed) throw api.refuse("FIRMWARE_STATUS_" + status);
    }

    private long size() {
        JsonElement size = firmware().get("size");
        return size == null ? 0 : size.getAsLong();
    }

    private long downloadTime() {
        return size() * 1000 / DOWNLOAD_SPEED;
    }

    private JsonObject progress() {
        long total = size();
        // The downloaded amount is worked out from the wall-clock time since the start at
        // DOWNLOAD_SPEED, capped at the size; no firmware bytes are moved.
        long done = downloadStart == 0 ? 0 : Math.min(total, (System.currentTimeMillis() - downloadStart) * DOWNLOAD_SPEED / 1000);
        JsonObject progress = new JsonObject();
        progress.addProperty("speed", downloadStart == 0 ? 0 : DOWNLOAD_SPEED);
        progress.addProperty("totalSize", total);
        progress.addProperty("currentSize", done);
        progress.addProperty("totalModules", 1);
        progress.addProperty("finishedModules", done == total && downloadStart != 0 ? 1 : 0);
        progress.addProperty("totalModuleSize", total);
        progress.addProperty("finishedModuleSize", done);
        // 0 downloading, 1 done
        progress.addProperty("status", firmware().get("status").getAsInt() == 2 ? 1 : 0);
        return progress;
    }

    /** The download has run its time: the firmware waits for install, and the updater says so (2006). */
    private void downloaded() {
        synchronized (Robot.start()) {
            if (downloadStart == 0 || firmware().get("status").getAsInt() != 1) return;
            firmware().addProperty("status", 2);
        }
        Robot.push(Robot.UPDATER_STATUS, "{\"statusCode\":2006,\"statusData\":{},\"statusMsg\":\"\"}");
    }

    private static BufferedImage qr(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
            return image;
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }
}
