/*
 * The start example of the second program, the OTA helper (see README), not a test: the robot
 * stand-in up with a firmware update under way, the helper started under Robolectric as the main
 * app starts it, with its own Application (com.gs.otaapk.MainApplication, through the test subclass
 * that keeps the release build's crash hiding off the test's thread) and its launcher screen
 * UpdateViewActivity; the screen is saved as target/start-ota.png and its texts printed.
 *   sh .ci/netns mvn -o test -Dtest=StartOta -Dsurefire.failIfNoSpecifiedTests=false
 */
package start;

import android.app.Activity;
import android.content.Intent;

import com.gs.otaapk.TestMainApplication;
import com.gs.otaapk.updateview.UpdateViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import robot.Robot;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", application = TestMainApplication.class)
public class StartOta {
    @Test
    public void start() throws Exception {
        Robot.start();
        Host.grantPermissions();
        Host.show(new Intent(RuntimeEnvironment.getApplication(), UpdateViewActivity.class));
        Host.run(8_000);
        Activity screen = Host.current() != null ? Host.current() : Host.last();
        Host.screenshot(screen, new File("target/start-ota.png"));
        System.out.println("== " + screen.getClass().getName());
        for (String text : Host.texts(screen)) System.out.println("   " + text);
    }
}
