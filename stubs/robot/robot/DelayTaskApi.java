package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The robot stand-in's timed tasks (see {@link Robot}): the tasks it holds, added, updated and
 * deleted by the app, each on a map with one of its task queues (or a multi-task of the elevator
 * part), the start of one called off in its countdown, and the work modes a timed task is set up with.
 */
public final class DelayTaskApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;

    /** DelayTask of each timed task, with its timedTaskId. */
    public final JsonArray timedTasks = new JsonArray();

    DelayTaskApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/cmd/query_timed_task_all":
                return timedTasks;
            case "/gs-robot/cmd/add_timed_task": {
                JsonObject task = checked(c.body.getAsJsonObject());
                task.addProperty("timedTaskId", UUID.randomUUID().toString());
                timedTasks.add(task);
                return "";
            }
            case "/gs-robot/cmd/update_timed_task": {
                JsonObject task = checked(c.body.getAsJsonObject());
                JsonObject old = RobotState.find(timedTasks, "timedTaskId", task.get("timedTaskId").getAsString());
                if (old == null) throw api.refuse("TIMED_TASK_NOT_EXIST");
                timedTasks.set(indexOf(old), task);
                return "";
            }
            case "/gs-robot/cmd/delete_timed_task":
                for (JsonElement id : c.body.getAsJsonArray()) {
                    JsonObject task = RobotState.find(timedTasks, "timedTaskId", id.getAsString());
                    if (task == null) throw api.refuse("TIMED_TASK_NOT_EXIST");
                    timedTasks.remove(task);
                }
                return "";
            case "/gs-robot/cmd/cancel_timed_task_expire": {
                // The start it counts down to is called off, and the countdown ends (666, status 1).
                JsonObject task = RobotState.find(timedTasks, "timedTaskId", c.q("timedTaskId"));
                if (task == null) throw api.refuse("TIMED_TASK_NOT_EXIST");
                task.addProperty("status", "1");
                SettingModuleApi.notice(666, task);
                return "";
            }
            case "/gs-robot/data/task_work_modes": {
                JsonArray modes = Robot.part(RouteApi.class).workModes;
                JsonObject workModes = new JsonObject();
                workModes.add("recommendedWorkMode", modes.get(0));
                workModes.add("availableWorkModes", modes);
                return workModes;
            }
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** A task to keep: on a map the robot has, with a task queue of that map or a multi-task. */
    private JsonObject checked(JsonObject task) {
        String name = task.get("taskQueueName").getAsString();
        JsonArray queues = api.list(s.taskQueues, task.get("mapName").getAsString());
        boolean multi = task.has("taskType") && task.get("taskType").getAsInt() == 1;
        if (RobotState.find(multi ? Robot.part(ElevatorApi.class).multiTasks : queues, "name", name) == null) throw api.refuse("TASK_QUEUE_NOT_EXIST");
        return task;
    }

    private int indexOf(JsonObject task) {
        for (int i = 0; i < timedTasks.size(); i++) if (timedTasks.get(i) == task) return i;
        return -1;
    }
}
