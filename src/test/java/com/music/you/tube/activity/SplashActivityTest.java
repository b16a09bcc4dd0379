/*
 * Checks SplashActivity's two starts: from the launcher, where it starts PlayService, waits one
 * second and opens MainActivity, and with the service already running, where it opens MainActivity
 * at once. The first test also builds that MainActivity and counts its service bindings.
 */
package com.music.you.tube.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.music.you.tube.TestSupport;
import com.music.you.tube.player.PlayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.resetEventBus();
    }

    /**
     * The app's start: from the launcher intent to MainActivity with PlayService bound.
     */
    @Test
    public void launchStartsServiceBindsAfterOneSecondAndOpensMain() {
        // Registers the service's binder so that the bindings counted below can connect.
        TestSupport.startPlayService();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.putExtra("source", "launcher");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
        ShadowApplication shadowApp = shadowOf(app);
        assertEquals(PlayService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // At 999 ms nothing has opened yet, and back is ignored during the wait; the last 1 ms
        // reaches 1000 ms, which opens MainActivity with the source extra carried over and
        // finishes the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowApp.getNextStartedActivity());
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent main = shadowApp.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("launcher", main.getStringExtra("source"));
        assertTrue(splash.isFinishing());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(getMainLooper()).idle();
        // Idling the looper after setup lets the activity's bindings go through; two connections
        // are expected.
        boolean bound = shadowApp.getBoundServiceConnections().size() == 2;
        assertTrue(bound);
        System.out.println("Started: " + mainActivity.getClass().getSimpleName() + " reached, PlayService bound");
    }

    @Test
    public void runningServiceOpensMainAtOnce() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, PlayService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With PlayService listed as running, the splash opens MainActivity during setup and
        // starts no service.
        shadowOf(manager).setServices(Collections.singletonList(info));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
