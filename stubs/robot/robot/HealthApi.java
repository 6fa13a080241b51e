package robot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The robot stand-in's health answers (see {@link Robot}): warnings the user ignores or clears
 * leave the real-time list (error_status follows) for the history that SmallModulesApi reads out;
 * a cancelled recovery leaves the faults it was repairing (status 2) unrepaired (status 0).
 */
public final class HealthApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;

    HealthApi(RobotApi api, RobotState state) {
        this.api = api;
        this.s = state;
    }

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/cmd/ignore_warning":
                end(c.q("code"), 1);
                return "";
            case "/gs-robot/cmd/clear_warning":
                end(c.q("error_id"), 2);
                return "";
            case "/gs-robot/cmd/cancel_checker_recovery":
                for (JsonElement e : s.errors) {
                    JsonObject error = e.getAsJsonObject();
                    if (error.has("status") && error.get("status").getAsInt() == 2) error.addProperty("status", 0);
                }
                Robot.push(Robot.ERROR_STATUS, s.errors.toString());
                return "";
            default:
                return RobotApi.UNANSWERED;
        }
    }

    /** A warning of this code ends as the user dealt with it (1 ignored, 2 cleared). */
    private void end(String code, int dealType) {
        JsonObject warning = RobotState.find(s.errors, "code", code);
        if (warning == null) throw api.refuse("WARNING_NOT_EXIST");
        s.errors.remove(warning);
        warning.addProperty("dealType", dealType);
        warning.addProperty("endTime", System.currentTimeMillis() / 1000);
        Robot.part(SmallModulesApi.class).historyWarnings.add(warning);
        Robot.push(Robot.ERROR_STATUS, s.errors.toString());
    }
}
