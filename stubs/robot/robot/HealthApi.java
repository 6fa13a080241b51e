package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The robot stand-in's health answers (see {@link Robot}): warnings the user ignores or clears
 * leave the real-time list (error_status follows) for the history, read in pages of ten, newest first.
 */
public final class HealthApi implements RobotApi.Part {
    private final RobotApi api;
    private final RobotState s;
    /** ErrorData of ended warnings, oldest first. */
    public final JsonArray history = new JsonArray();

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
            case "/gs-robot/data/history_warning_list": {
                int page = Integer.parseInt(c.q("page"));
                JsonArray found = new JsonArray();
                for (int i = history.size() - 1 - (page - 1) * 10; i >= 0 && found.size() < 10; i--) found.add(history.get(i));
                return found;
            }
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
        history.add(warning);
        Robot.push(Robot.ERROR_STATUS, s.errors.toString());
    }
}
