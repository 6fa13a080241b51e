/*
 * The start example (see README), not a test: the robot stand-in up, the app launched from its
 * launcher under Robolectric as a user would, the last screen saved as target/start.png and its
 * texts printed. With -Dstart.password it goes on: on the login screen it types the password for
 * the user shown, accepts the agreements and logs in.
 *   sh .ci/netns mvn -o test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.password=admin123]
 */
package start;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veldenia.gsnav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import robot.Robot;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Robot.start();
        Host.grantPermissions();
        ShadowSettings.setCanDrawOverlays(true);
        Host.launch();
        Host.runUntil(20_000, () -> Host.current() != null && Host.current().getClass().getSimpleName().equals("LoginActivity"));
        String password = System.getProperty("start.password");
        if (password != null) {
            Activity login = Host.current();
            // As a user does, wait until the screen shows the user the password is for.
            Host.runUntil(20_000, () -> ((TextView) login.findViewById(R.id.username)).length() > 0);
            ((EditText) login.findViewById(R.id.password)).setText(password);
            ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
            ((Button) login.findViewById(R.id.btn_login)).performClick();
        }
        Host.run(5_000);
        Activity screen = Host.current() != null ? Host.current() : Host.last();
        Host.screenshot(screen, new File("target/start.png"));
        System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finished, nothing took its place)" : ""));
        for (String text : Host.texts(screen)) System.out.println("   " + text);
    }
}
