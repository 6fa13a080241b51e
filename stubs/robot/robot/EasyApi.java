package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The robot stand-in's answers for running tasks (see {@link Robot}): recommended queues, the
 * start checks' reads, a started task's run (progress on task_complete_status each second, skipped
 * tasks left as unfilled areas, the points passed on an inspection path, a report in the operation
 * log when it ends), going to a point.
 */
public final class EasyApi implements RobotApi.Part {
    public static final String TASK_COMPLETE = "/gs-robot/notice/task_complete_status";

    private final RobotApi api;
    private final RobotState s;
    /** Percent of the whole run done each second while it runs. */
    public volatile int pace = 5;
    public boolean sleeping;
    /** Queue name -> when it last started (seconds): the most recent comes first. */
    public final Map<String, Long> lastRun = new HashMap<>();
    /** Per map, the UnfilledPath areas the last run left. */
    public final Map<String, JsonArray> unfilled = new HashMap<>();

    /** The run of the current (or last) instance. */
    private String runId = "";
    private String runName = "";
    /** The queue of the map the run plays, null for a run of no queue (a cross task, unfilled areas). */
    private JsonObject runQueue;
    /** The cross-floor task the run plays (its first queue), null for a run of one queue. */
    private JsonObject runMulti;
    private long runStart;
    private double runBattery;
    private int tasks = 1;
    private double progress;
    private final List<Integer> skipped = new ArrayList<>();
    private boolean logged = true;
    /** Whether the current run is a cross task (going to a point). */
    private boolean cross;
    /** Whether the robot may be pushed a short way by hand (the lock screen's temporary move). */
    public boolean shortDistanceMove;

    EasyApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "robot-stand-in-task");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public Object answer(RobotApi.Call c) {
        sync();
        switch (c.path) {
            case "/gs-robot/data/priority_all_task_queues": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : api.list(s.taskQueues, s.currentMap)) {
                    JsonObject queue = e.getAsJsonObject();
                    String name = queue.get("name").getAsString();
                    JsonObject task = new JsonObject();
                    task.addProperty("id", queue.get("task_queue_id").getAsString());
                    task.addProperty("label", 1);
                    task.addProperty("lastTime", lastRun.getOrDefault(name, 0L));
                    task.addProperty("taskName", name);
                    task.add("taskInfo", queue);
                    found.add(task);
                }
                found.sort((a, b) -> Long.compare(b.get("lastTime").getAsLong(), a.get("lastTime").getAsLong()));
                JsonArray list = new JsonArray();
                for (JsonObject task : found) list.add(task);
                return list;
            }
            case "/gs-robot/cmd/update_multi_task_work_mode": {
                JsonObject update = c.body.getAsJsonObject();
                JsonObject task = RobotState.find(Robot.part(ElevatorApi.class).multiTasks, "id", update.get("id").getAsString());
                if (task == null) throw api.refuse("MULTI_TASK_NOT_EXIST");
                task.add("workMode", update.get("workMode"));
                return "";
            }
            case "/gs-robot/data/sleep_mode":
                return String.valueOf(sleeping);
            case "/gs-robot/cmd/clean_warning_list":
                while (s.errors.size() > 0) s.errors.remove(0);
                return RobotApi.NONE;

            // going home or to a point: supply points (type 1) of each map, the other points of a map
            case "/gs-robot/data/available_supply_positions": {
                JsonArray found = new JsonArray();
                for (JsonElement m : s.maps) {
                    String mapName = m.getAsJsonObject().get("name").getAsString();
                    JsonArray points = points(mapName, true);
                    if (points.size() == 0) continue;
                    JsonObject entry = new JsonObject();
                    entry.addProperty("mapName", mapName);
                    entry.add("points", points);
                    found.add(entry);
                }
                return found;
            }
            case "/gs-robot/data/position_group":
                return points(c.q("mapName"), false);

            // the run
            case "/gs-robot/cmd/start_cross_task":
                api.position(c.q("map_name"), c.q("position_name"));
                JsonObject nav = new JsonObject();
                nav.addProperty("taskName", c.q("position_name"));
                start(nav);
                cross = true;
                return RobotApi.NONE;
            case "/gs-robot/cmd/is_cross_task_finished":
                return s.taskStatus == 0 || !cross;
            case "/gs-robot/cmd/stop_cross_task":
                if (s.taskStatus == 0 || !cross) throw api.refuse("TASK_NOT_RUNNING");
                api.task(0, 804);
                return RobotApi.NONE;
            case "/gs-robot/cmd/activate_short_distance_move":
            case "/gs-robot/cmd/inactivate_short_distance_move":
                shortDistanceMove = c.path.endsWith("/activate_short_distance_move");
                return RobotApi.NONE;
            case "/gs-robot/scheduler/pause":
                // a ride in an elevator pauses (1541), else the navigation (844)
                if (s.taskStatus != 1) throw api.refuse("TASK_NOT_RUNNING");
                api.task(2, Robot.part(ElevatorApi.class).ride != 0 ? 1541 : 844);
                return RobotApi.NONE;
            case "/gs-robot/scheduler/navigation/stop": {
                if (s.taskStatus == 0) throw api.refuse("TASK_NOT_RUNNING");
                ElevatorApi elevator = Robot.part(ElevatorApi.class);
                int code = elevator.ride != 0 ? 1517 : 842; // the ride ends, else the navigation stops
                elevator.ride = 0;
                api.task(0, code);
                return RobotApi.NONE;
            }
            case "/gs-robot/cmd/pause_multi_task":
                if (s.taskStatus != 1 || runMulti == null) throw api.refuse("TASK_NOT_RUNNING");
                api.task(2, 802);
                return "";
            case "/gs-robot/cmd/recovery_current_task":
            case "/gs-robot/scheduler/resume":
                if (s.taskStatus != 2) throw api.refuse("TASK_NOT_RUNNING");
                api.task(1, 803);
                return RobotApi.NONE;
            case "/gs-robot/cmd/stop_current_task": {
                if (s.taskStatus == 0) throw api.refuse("TASK_NOT_RUNNING");
                int index = (int) (progress * tasks / 100);
                skipped.add(index);
                progress = (index + 1) * 100.0 / tasks;
                if (progress >= 100) finish();
                return "";
            }
            case "/gs-robot/data/current_task_queue_log": {
                if (!logged) log();
                JsonArray logs = Robot.part(MenuApi.class).taskLogs;
                if (logs.size() == 0) throw api.refuse("TASK_LOG_NOT_EXIST");
                return logs.get(logs.size() - 1);
            }
            case "/gs-robot/data/unfilled_path_points": {
                // the points a real-time cover has left from an index on: the stand-in's runs leave none
                JsonObject points = new JsonObject();
                points.add("data", new JsonArray());
                points.addProperty("end_index", Integer.parseInt(c.q("index")));
                return points;
            }
            case "/gs-robot/data/travelled_points": {
                // the points the real-time covers of the queue run last travelled (their lanes), from an index on
                JsonObject last = lastQueue();
                JsonArray lanes = new JsonArray();
                for (JsonElement e : last == null ? new JsonArray() : last.getAsJsonArray("tasks")) {
                    JsonObject task = e.getAsJsonObject();
                    if (!task.get("name").getAsString().equals("PlayDynamicPathTask")) continue;
                    JsonObject path = RobotState.find((JsonArray) api.layer(s.currentMap, RouteApi.DYNAMIC, "[]"),
                            "name", task.getAsJsonObject("start_param").get("path_name").getAsString());
                    if (path != null) lanes.addAll(RouteApi.cover(path.getAsJsonArray("areaPoints")));
                }
                int index = Integer.parseInt(c.q("index"));
                JsonArray data = new JsonArray();
                for (int i = index; i < lanes.size(); i++) {
                    JsonObject at = new JsonObject();
                    at.add("position", lanes.get(i));
                    data.add(at);
                }
                JsonObject points = new JsonObject();
                points.add("data", data);
                points.addProperty("end_index", Math.max(index, lanes.size())); // the index to ask from next
                return points;
            }
            case "/gs-robot/data/compressed_travelled_points": {
                // the points passed on the inspection path the run follows (round its area's edge), as far as its task is done
                JsonObject now = new JsonObject();
                current(now);
                JsonElement kept = s.map(s.currentMap) == null ? null : s.layers.get(s.currentMap).get("/gs-robot/data/inspection_paths");
                JsonObject path = kept == null ? null : RobotState.find(kept.getAsJsonArray(), "name", now.get("pathName").getAsString());
                JsonArray edge = path == null ? new JsonArray() : path.getAsJsonArray("areaPoints").deepCopy();
                if (edge.size() > 0) edge.add(edge.get(0));
                int passed = s.taskStatus == 0 ? 0 : (int) Math.ceil(edge.size() * (progress * tasks % 100) / 100);
                JsonObject line = new JsonObject();
                line.addProperty("index", 0);
                line.add("points", new JsonArray());
                for (int i = 0; i < passed; i++) line.getAsJsonArray("points").add(edge.get(i));
                JsonObject travelled = new JsonObject();
                travelled.addProperty("maxIndex", passed);
                travelled.add("paths", new JsonArray());
                if (passed > 0) travelled.getAsJsonArray("paths").add(line); // the line in full, from any index
                return travelled;
            }
            case "/gs-robot/data/unfilled_path":
                return unfilled(c.q("map_name"));
            case "/gs-robot/cmd/generate_unfilled_path": {
                JsonArray areas = unfilled(c.q("map_name"));
                while (areas.size() > 0) areas.remove(0);
                JsonObject play = new JsonObject();
                play.addProperty("taskName", "PlayUnfilledPathTask");
                play.add("areas", c.body);
                start(play);
                return "";
            }
            case "/gs-robot/data/get_current_task_status": {
                JsonObject last = lastQueue();
                if (last == null) throw api.refuse("TASK_QUEUE_NOT_EXIST");
                JsonObject status = new JsonObject();
                status.add("last_task", last);
                return status;
            }
            case "/gs-robot/data/unfilled_path_data": {
                JsonObject info = api.map(c.q("map_name")).getAsJsonObject("mapInfo");
                JsonObject size = new JsonObject();
                size.add("gridWidth", info.get("gridWidth"));
                size.add("gridHeight", info.get("gridHeight"));
                JsonObject data = new JsonObject();
                data.addProperty("map_name", c.q("map_name"));
                data.addProperty("path_name", "PlayUnfilledPathTask");
                data.addProperty("type", 0);
                data.add("mapInfo", size);
                data.add("data", new JsonArray());
                return data;
            }
            case "/gs-robot/cmd/abandon_unfilled_path_task": {
                JsonArray areas = unfilled(c.q("map_name"));
                while (areas.size() > 0) areas.remove(0);
                return "";
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }

    private JsonArray points(String mapName, boolean supply) {
        JsonArray found = new JsonArray();
        for (JsonElement p : api.list(s.positions, mapName)) {
            int type = p.getAsJsonObject().get("type").getAsInt();
            if (supply ? type == 1 : type != 1 && type != 0) found.add(p);
        }
        return found;
    }

    /** The queue run last: the one whose unfilled areas the robot plays, else the run's own. */
    private JsonObject lastQueue() {
        JsonArray areas = s.task.has("areas") ? s.task.getAsJsonArray("areas") : new JsonArray();
        String name = areas.size() > 0 ? areas.get(0).getAsJsonObject().get("name").getAsString() : runName;
        return RobotState.find(api.list(s.taskQueues, s.currentMap), "name", name);
    }

    private JsonArray unfilled(String mapName) {
        api.map(mapName);
        return unfilled.computeIfAbsent(mapName, k -> new JsonArray());
    }

    private void start(JsonObject task) {
        s.task = task;
        s.instanceId = UUID.randomUUID().toString();
        api.task(1, 801);
        sync();
    }

    /** Takes in a run the robot started since (a start request, a trial, a cross task). */
    private void sync() {
        if (s.taskStatus == 0 || s.instanceId.equals(runId)) return;
        runId = s.instanceId;
        runName = s.task.has("taskName") ? s.task.get("taskName").getAsString() : "Trial";
        runStart = System.currentTimeMillis() / 1000;
        lastRun.put(runName, runStart);
        runMulti = RobotState.find(Robot.part(ElevatorApi.class).multiTasks, "name", runName);
        JsonObject named = runMulti == null ? null : runMulti.getAsJsonArray("multiTasks").get(0).getAsJsonObject().getAsJsonObject("taskQueue");
        String mapName = named == null ? s.currentMap : named.get("map_name").getAsString();
        runQueue = s.map(mapName) == null ? null : RobotState.find(s.taskQueues.get(mapName), "name", named == null ? runName : named.get("name").getAsString());
        tasks = runQueue != null && runQueue.has("tasks") && runQueue.getAsJsonArray("tasks").size() > 0
                ? runQueue.getAsJsonArray("tasks").size() : 1;
        runBattery = Double.parseDouble(s.device.get("battery"));
        progress = 0;
        skipped.clear();
        logged = false;
        cross = false;
    }

    private void tick() {
        if (s.taskStatus == 0 && logged) return;
        synchronized (Robot.start()) {
            sync();
            if (s.taskStatus != 1 || logged) return;
            progress = Math.min(100, progress + pace);
            JsonObject status = new JsonObject();
            status.addProperty("finishedTaskCount", (int) (progress * tasks / 100));
            status.addProperty("allCompleteRate", (int) progress);
            status.addProperty("completeRate", (int) (progress * tasks) % 100);
            status.addProperty("brushWidth", 0.75);
            status.addProperty("machineWidth", 0.8);
            status.addProperty("graphCompleteRate", (int) progress);
            status.addProperty("isBrushWorking", true);
            status.addProperty("isFollowPath", true);
            status.addProperty("mapName", s.currentMap);
            current(status);
            status.addProperty("currentLoopCount", 1);
            status.addProperty("taskQueueName", runName);
            Robot.push(TASK_COMPLETE, status.toString());
            if (progress >= 100) finish();
        }
    }

    /**
     * The task the run is on, as its progress names it: its type (the queue task's name), its path
     * (graph, point) and the part of that the robot follows (a path's one section bears its name).
     */
    private void current(JsonObject status) {
        JsonArray queued = runQueue != null && runQueue.has("tasks") ? runQueue.getAsJsonArray("tasks") : new JsonArray();
        JsonObject task = queued.size() == 0 ? null : queued.get(Math.min((int) (progress * tasks / 100), tasks - 1)).getAsJsonObject();
        JsonObject param = task != null && task.has("start_param") ? task.getAsJsonObject("start_param") : new JsonObject();
        String path = runName;
        for (String key : new String[]{"path_name", "graph_name", "position_name"}) if (param.has(key)) path = param.get(key).getAsString();
        String part = path;
        for (String key : new String[]{"graph_path_name", "graph_path_group_name"}) if (param.has(key)) part = param.get(key).getAsString();
        status.addProperty("taskType", task != null ? task.get("name").getAsString() : cross ? "NavigationTask" : runName);
        status.addProperty("pathName", path);
        status.addProperty("graphName", part);
    }

    /** The running queue (or cross-floor task) and how many of its tasks are done, as the robot's work status carries them. */
    void status(JsonObject statusData) {
        sync();
        if (runQueue != null) statusData.add("taskQueue", runQueue);
        if (runMulti != null) {
            statusData.add("multiTask", runMulti);
            statusData.add("currentMultiTask", runMulti.getAsJsonArray("multiTasks").get(0));
        }
        statusData.addProperty("finished_task_count", (int) (progress * tasks / 100));
    }

    /** The robot starts a queue of its map or a cross-floor task by itself (a timed task, the scheduling service) and tells the app (2500). */
    public void schedule(String queueName) {
        synchronized (Robot.start()) {
            if (s.taskStatus == 0) {
                JsonObject task = new JsonObject();
                task.addProperty("taskName", queueName);
                start(task);
            }
            SettingModuleApi.notice(2500, api.robotWorkStatus());
        }
    }

    /** The run ends: skipped tasks stay as unfilled areas, the report goes in the operation log. */
    private void finish() {
        JsonArray areas = unfilled(s.currentMap);
        for (int index : skipped) {
            JsonObject area = new JsonObject();
            area.addProperty("id", UUID.randomUUID().toString());
            area.addProperty("name", runName);
            area.addProperty("pathName", runName + "_" + (index + 1));
            area.addProperty("groupPathName", runName);
            area.addProperty("fileName", "");
            area.addProperty("startIndex", index * 10);
            area.addProperty("endIndex", index * 10 + 9);
            area.addProperty("sample", 1);
            area.addProperty("type", 0);
            area.add("data", new JsonArray());
            area.add("unfilledpoints", new JsonArray());
            areas.add(area);
        }
        log();
        s.taskStatus = 0;
        s.instanceId = "";
        Robot.sendStatus();
    }

    private void log() {
        logged = true;
        long now = System.currentTimeMillis() / 1000;
        MenuApi menu = Robot.part(MenuApi.class);
        JsonObject log = menu.taskLog(runName, runStart, (int) Math.max(1, now - runStart));
        double done = Math.max(0, Math.min(progress, 100) / 100 - skipped.size() / (double) tasks);
        double area = runQueue != null && runQueue.has("total_area") ? runQueue.get("total_area").getAsDouble() : 0;
        menu.figures(log, area, area * done, done, runBattery);
        if (runQueue != null) log.add("tasks", runQueue.get("tasks"));
        menu.taskLogs.add(log);
    }
}
