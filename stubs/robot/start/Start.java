/*
 * The start example (see README), not a test: the robot stand-in up on 127.0.0.2, the robot's
 * address set in ipconfig.txt as a technician sets it, and the app launched from its launcher
 * under Robolectric as a user would. It goes on as on site: the Wi-Fi screen, "Already connected",
 * activation (which waits until the robot has started), the login screen; each screen it passes is
 * printed with its texts, the last saved as target/start.png. With -Dstart.password it types the password for the user shown on the login
 * screen's pad, accepts the agreements and logs in.
 *   sh .ci/netns mvn -o test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.password=246810]
 */
package start;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldenia.commonutillib.base.GsCommSDK;
import com.veldenia.easy.activation.robot.ActivationRobotActivity;
import com.veldenia.gsnav.R;
import com.veldenia.gsnav.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import robot.Robot;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Start {
    /** The robot's address: loopback, but not the remote-control tunnel's 127.0.0.1. */
    private static final String ROBOT = "127.0.0.2";
    private static final int[] KEYS = {com.veldenia.commonutillib.R.id.btn0, com.veldenia.commonutillib.R.id.btn1,
            com.veldenia.commonutillib.R.id.btn2, com.veldenia.commonutillib.R.id.btn3, com.veldenia.commonutillib.R.id.btn4,
            com.veldenia.commonutillib.R.id.btn5, com.veldenia.commonutillib.R.id.btn6, com.veldenia.commonutillib.R.id.btn7,
            com.veldenia.commonutillib.R.id.btn8, com.veldenia.commonutillib.R.id.btn9};

    @Test
    public void start() throws Exception {
        File config = new File(GsCommSDK.getSD_DIR(), "ipconfig.txt");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), String.format("{\"console_http\":{\"port\":8080,\"domain\":\"%1$s\"},"
                + "\"console_ws\":{\"port\":8089,\"domain\":\"%1$s\"},\"gs_updater\":{\"port\":8082,\"domain\":\"%1$s\"}}",
                ROBOT).getBytes(StandardCharsets.UTF_8));
        Robot.start(ROBOT);
        Host.grantPermissions();
        ShadowSettings.setCanDrawOverlays(true);
        Activity launcher = Host.launch();
        Host.run(1_000);
        print(launcher);
        // As on site, the robot is still starting when the pad is connected: activation waits for it.
        Robot.state().startStatus = false;
        launcher.findViewById(com.veldenia.easy.R.id.btn_already_connected).performClick();
        Activity activation = Host.runUntilOnTop(ActivationRobotActivity.class, 20_000);
        Host.run(1_000);
        print(activation);
        Robot.state().startStatus = true;
        Activity login = Host.runUntilOnTop(LoginActivity.class, 20_000);
        String password = System.getProperty("start.password");
        if (password != null) {
            // As a user does, wait until the screen shows the user the password is for.
            Host.runUntil(20_000, () -> ((TextView) login.findViewById(R.id.username)).length() > 0);
            print(login);
            View pad = login.findViewById(R.id.password_view);
            for (char digit : password.toCharArray()) pad.findViewById(KEYS[digit - '0']).performClick();
            ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
            ((Button) login.findViewById(R.id.btn_login)).performClick();
        }
        Host.run(5_000);
        Activity screen = Host.current() != null ? Host.current() : Host.last();
        Host.screenshot(screen, new File("target/start.png"));
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finished, nothing took its place)" : ""));
        for (String text : Host.texts(screen)) System.out.println("   " + text);
    }
}
