package com.jalsarex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.jalsarex.core.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the plug-in as Unity's launcher would, with Robolectric as the Android host and the log on
 * the console: mvn test -Dtest=LaunchExample. The default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launching " + launch);
        @SuppressWarnings("unchecked")
        Class<CustomActivity> launcher = (Class<CustomActivity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<CustomActivity> game = Robolectric.buildActivity(launcher, launch).setup();
        System.out.println("Launched " + game.get().getLocalClassName() + ", resumed: " + game.get().isResumed());

        // A push notification reopens the game: the system hands its intent to the running activity.
        Intent push = new Intent().putExtra("google.message_id", "0:example").putExtra("body", "Daily reward")
                .setData(Uri.parse("game://reward"));
        game.newIntent(push);
        Intent forwarded = shadowOf(app).getNextStartedService();
        System.out.println("Started " + forwarded + " with " + forwarded.getExtras());
        System.out.println("Activity intent is the push: " + (game.get().getIntent() == push));
    }
}
