package robot;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The robot stand-in's updater answers for the OTA helper app (port 8082, see {@link Robot}): a
 * firmware update under way that each progress read moves on until it is done, the tablet app's
 * upgrade that the update carries, and the install results the helper reports.
 */
public final class OtaApi implements RobotApi.Part {
    /** install_progress in percent, and what each progress read adds to it. */
    public int installProgress;
    public int progressStep = 25;
    public boolean updateStatus = true;
    /** 1 or 2 while a restore runs instead of an install. */
    public int restoreType;
    /** The app upgrade the update carries: needed, its id, the package's name and bytes. */
    public boolean upgradeNeeded = true;
    public String upgradeId = "upgrade-1";
    public String apkName = "gs-nav-app-release-2.0.apk";
    public byte[] apk = "gs-nav app package".getBytes(StandardCharsets.UTF_8);
    /** The updateStatus values app_update_status reported (0 done, 1 download failed, 2 install failed). */
    public final List<Integer> reported = new ArrayList<>();

    @Override
    public Object answer(RobotApi.Call c) {
        switch (c.path) {
            case "/gs-robot/system/firmware_update_progress": {
                JsonObject progress = new JsonObject();
                progress.addProperty("install_progress", installProgress);
                installProgress = Math.min(100, installProgress + progressStep);
                progress.addProperty("updateStatus", updateStatus);
                progress.addProperty("restoreType", restoreType);
                JsonObject upgrade = new JsonObject();
                upgrade.addProperty("upgradeNeeded", upgradeNeeded);
                upgrade.addProperty("upgradeId", upgradeId);
                progress.add("appUpgradeStatus", upgrade);
                return progress;
            }
            case "/gs-robot/system/get_new_app_name": {
                JsonObject name = new JsonObject();
                name.addProperty("apkName", upgradeNeeded ? apkName : "");
                return name;
            }
            case "/gs-robot/system/get_new_app_package":
                return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(apk));
            case "/gs-robot/system/app_update_status":
                reported.add(Integer.parseInt(c.q("updateStatus")));
                // the upgrade is over, done or not
                upgradeNeeded = false;
                return new JsonObject();
            default:
                return RobotApi.UNANSWERED;
        }
    }
}
