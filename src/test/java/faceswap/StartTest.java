/*
 * Asks the package manager for the ACTION_MAIN/CATEGORY_LAUNCHER activities of the app's package
 * and expects one for each entry of AppCopy.PACKAGES. It then builds each launcher activity
 * through Robolectric in turn and drives the paused main looper past the splash delay. After the
 * delay it builds the TakePhotoActivity named in the started intent and checks that its camera
 * button is on screen.
 */
package faceswap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as Android does it: every launcher activity of the manifest is started; each splash
 * ignores Back and, 8 s later, opens the photo screen of its own package and finishes.
 * This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void eachLauncherOpensItsPhotoScreenAfterEightSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // One launcher per app copy; an extra or missing manifest entry fails here.
        assertEquals(AppCopy.PACKAGES.length, launchers.size());
        for (ResolveInfo launcher : launchers) {
            String name = launcher.activityInfo.name;
            // The launch intent is aimed at this one activity, as the launcher would send it.
            Intent intent = new Intent(launch).setClassName(launcher.activityInfo.packageName, name);
            @SuppressWarnings("unchecked")
            Activity splash = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent)
                    .setup().get();
            System.out.println("started " + name);

            // Back is pressed before any time passes; the checks below show it neither finishes
            // the splash nor starts anything.
            splash.onBackPressed();
            // 7900 ms is just short of 8 s, so nothing may have started yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
            assertFalse(name, splash.isFinishing());
            assertNull(name, shadowOf(splash).getNextStartedActivity());

            // Another 100 ms brings the total to exactly 8000 ms, when the photo screen must be
            // started and the splash finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The photo screen shares the splash's package, for example p.SplashActivity becomes
            // p.TakePhotoActivity.
            String photoScreen = name.replace(".SplashActivity", ".TakePhotoActivity");
            assertEquals(photoScreen, next.getComponent().getClassName());
            assertTrue(name, splash.isFinishing());

            @SuppressWarnings("unchecked")
            Activity takePhoto = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(photoScreen), next).setup().get();
            // The button id is looked up by name in the application's package, so it resolves for
            // whichever copy is running.
            View camera = takePhoto.findViewById(takePhoto.getResources()
                    .getIdentifier("btn_camera", "id", app.getPackageName()));
            assertTrue(camera.isShown());
            System.out.println("  after 8 s: " + takePhoto.getClass().getName() + " shows");
        }
    }
}
