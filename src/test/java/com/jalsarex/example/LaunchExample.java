package com.jalsarex.example;

import android.app.Application;
import android.content.Intent;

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
    }
}
