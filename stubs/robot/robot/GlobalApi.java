package robot;

import com.google.gson.JsonObject;

/**
 * The robot stand-in's answers to the commands of easy's globals (see {@link Robot}): calling off
 * a task's start (its countdown) or a running one, the auto shutdown, low-power mode, the device
 * test, the manual-charger window, the top bar's residual-water and cloth-drying processes, the
 * wait in a workstation's queue, and the map the robot asks to have confirmed (locationNeedConfirm)
 * with its floor recognition.
 */
public final class GlobalApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;
    /** The robot's place in the queue of a busy workstation (the number of notice 1232), "" when not queuing. */
    public String waitNumber = "";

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
