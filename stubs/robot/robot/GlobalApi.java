package robot;

import com.google.gson.JsonObject;

/**
 * The robot stand-in's answers to the commands of easy's globals (see {@link Robot}): calling off
 * a task's start (its countdown) or a running one, the auto shutdown, low-power mode, the device
 * test, the manual-charger window, the top bar's residual-water and cloth-drying processes, the
 * wait in a workstation's queue, its booking and its close, the cloud's remote commands, and the
 * map the robot asks to have confirmed (locationNeedConfirm) with its floor recognition.
 */
public final class GlobalApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;
    /** The robot's place in the queue of a busy workstation (the number of notice 1232), "" when not queuing. */
    public String waitNumber = "";
    /** Whether the robot holds a booking of a workstation it waits for (notice 1233). */
    public boolean workstationBooked;
    /** Whether the robot is docked at a workstation that works on it (notice 1207; 1210 when it leaves). */
    public boolean atWorkstation;
    /** The task the cloud starts after its countdown (notice 820; 821 when called off), null when none. */
    public JsonObject remoteTask;
    /** What the cloud counts down to (notice 2 reboot, 4 initialize), "" when nothing. */
    public String remoteCommand = "";
    /** Whether the cloud holds the robot stopped (notice 3001; 3002 when released). */
    public boolean remoteControlled;

    GlobalApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/scheduler/cancel":
                // A running instance stops; before it runs, its start countdown ends (2612).
                if (s.taskStatus != 0) {
                    api.task(0, 804);
                } else {
                    JsonObject data = new JsonObject();
                    data.addProperty("instanceId", c.q("instance_id"));
                    SettingModuleApi.notice(2612, data);
                }
                return "";
            case "/gs-robot/cmd/cancel_lowpower_mode":
                s.device.put("lowPowerStatus", "normalStatus");
                Robot.sendStatus();
                return "";
            case "/gs-robot/cmd/force_terminate_warning_check": {
                JsonObject data = new JsonObject();
                data.addProperty("state", "4");
                SettingModuleApi.notice(2602, data);
                return "";
            }
            case "/gs-robot/cmd/device_controller": {
                String oper = c.str("oper");
                String process = "CancelRemainingWaterProcess".equals(oper) ? "processRemainingWater"
                        : "CancelDryingClothBrush".equals(oper) ? "dryingClothBrush" : null;
                if (process == null) return RobotApi.UNANSWERED;
                s.device.put(process, "0");
                Robot.sendStatus();
                return "";
            }
            case "/gs-robot/cmd/dequeue_wait_workstation":
                if (waitNumber.isEmpty()) throw api.refuse("NOT_IN_WAIT_QUEUE");
                waitNumber = "";
                return new JsonObject();
            case "/gs-robot/cmd/cancel_order_workstation":
                if (!workstationBooked) throw api.refuse("NO_WORKSTATION_ORDER");
                workstationBooked = false;
                return new JsonObject();
            case "/gs-robot/cmd/has_task_running": {
                JsonObject running = new JsonObject();
                running.addProperty("result", s.taskStatus != 0);
                return running;
            }
            case "/gs-robot/cmd/close_workstation": {
                // The robot leaves the workstation (result: whether it stays); with auto_recovery the task it broke off goes on.
                if (!atWorkstation) throw api.refuse("NOT_AT_WORKSTATION");
                atWorkstation = false;
                SettingModuleApi.notice(1210, new JsonObject());
                if ("true".equals(c.q("auto_recovery")) && s.taskStatus == 2) api.task(1, 803);
                JsonObject closed = new JsonObject();
                closed.addProperty("result", atWorkstation);
                return closed;
            }
            case "/gs-robot/cmd/cancel_remote_task":
                if (remoteTask == null) throw api.refuse("NO_REMOTE_TASK");
                remoteTask = null;
                SettingModuleApi.notice(821, new JsonObject());
                return "";
            case "/gs-robot/cmd/remote_cancel":
                // type cancel_reboot or cancel_initialize; its end follows (3 after 2, 5 after 4)
                if (remoteCommand.isEmpty() || !("cancel_" + remoteCommand).equals(c.q("type"))) throw api.refuse("NO_REMOTE_COMMAND");
                SettingModuleApi.notice("reboot".equals(remoteCommand) ? 3 : 5, new JsonObject());
                remoteCommand = "";
                return "";
            case "/gs-robot/cmd/release_remote_control":
                if (!remoteControlled) throw api.refuse("NOT_REMOTE_CONTROLLED");
                remoteControlled = false;
                SettingModuleApi.notice(3002, new JsonObject());
                return "";
            case "/gs-robot/localization/confirm_map": {
                // On the map it holds the robot is located; on another it has to be located anew.
                String map = api.map(c.q("map_name")).get("name").getAsString();
                boolean held = map.equals(s.currentMap);
                if (!held) {
                    s.currentMap = map;
                    s.currentInitPoint = "";
                }
                s.device.put("locationNeedConfirm", "false");
                s.device.put("locationStatus", String.valueOf(held));
                Robot.sendStatus();
                if (!held) throw api.refuse("2100200001");
                return "";
            }
            case "/gs-robot/localization/cancel_confirm_map":
                s.device.put("locationNeedConfirm", "false");
                s.device.put("locationStatus", "false");
                Robot.sendStatus();
                return "";
            case "/gs-robot/cmd/cancel_slam_floor_recognition":
                if (!"recognizing".equals(s.device.get("slamFloorRecognitionStatus"))) throw api.refuse("NOT_RECOGNIZING");
                s.device.put("slamFloorRecognitionStatus", "canceled");
                Robot.sendStatus();
                return "";
            case "/gs-robot/power_protect/cancel":
            case "/gs-robot/cmd/notify_close_manual_charger_wnd":
                return RobotApi.NONE;
            default:
                return RobotApi.UNANSWERED;
        }
    }
}
