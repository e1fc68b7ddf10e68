package music.weddingvideomakerwithmusic.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The app's start (README): boots the device over the media folder given as -Dmedia, launches the
 * manifest's LAUNCHER activity, follows the screens the app opens by itself, granting what it asks
 * and running the services it starts, and prints the screen it settles on with its visible texts.
 */
@RunWith(AppTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device.boot(new File(System.getProperty("media", Device.MEDIA.getPath())));
        Activity screen = Device.launch();
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = Device.open(screen);
            Device.grantRequestedPermissions(screen);
            Device.runStartedServices();
        }
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Device.idle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Device.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
