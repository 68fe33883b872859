/*
 * Walks through one launch as a console demo that asserts nothing and prints what each step
 * observed. It resolves the launcher activity from the package's launch intent and brings it up,
 * then delivers a push notification intent and prints the service it started. Next it arms
 * AdsChecker, leaves an activity open past the limit and accepts the dialog that appears. Last, it
 * reserves an AdsKiller kill for the next activity. Log output goes to the console alongside the
 * printed lines.
 */
package com.jalsarex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bitmango.bitmangoext.NativeInterfaceListener;
import com.jalsarex.core.CustomActivity;
import com.jalsarex.promotion.AdsChecker;
import com.jalsarex.promotion.AdsKiller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the plug-in as Unity's launcher would, with Robolectric as the Android host and the log on
 * the console: mvn test -Dtest=LaunchExample. The default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void run() throws Exception {
        // Set before the launch, so the activity's own log lines interleave with the printed ones.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry decides which class runs; if there is none, this is null
        // and the next lines throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launching " + launch);
        @SuppressWarnings("unchecked")
        Class<CustomActivity> launcher = (Class<CustomActivity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<CustomActivity> game = Robolectric.buildActivity(launcher, launch).setup();
        System.out.println("Launched " + game.get().getLocalClassName() + ", resumed: " + game.get().isResumed());

        // A push notification reopens the game: the system hands its intent to the running activity.
        Intent push = new Intent().putExtra("google.message_id", "0:example").putExtra("body", "Daily reward")
                .setData(Uri.parse("game://reward"));
        // The push carries a message id, so the running activity forwards it as a started service
        // and keeps it as its intent, as FirebaseActivityListenerTest checks.
        game.newIntent(push);
        // Pops the earliest service start that Robolectric recorded since launch.
        Intent forwarded = shadowOf(app).getNextStartedService();
        System.out.println("Started " + forwarded + " with " + forwarded.getExtras());
        System.out.println("Activity intent is the push: " + (game.get().getIntent() == push));

        // The game's script arms the ad watchdog; an ad network then opens its activity over the game.
        NativeInterfaceListener script = new NativeInterfaceListener() {
            @Override
            public void alertButtonClicked(String button) {
                System.out.println("Script told: " + button);
            }

            @Override
            public void alertButtonCanceled() {
                System.out.println("Script told: canceled");
            }

            @Override
            public void debuggerAssert(boolean condition, String message) {
                System.out.println("Script assert: " + message);
            }
        };
        AdsChecker.setListener(script);
        AdsChecker.setDescription("Close the ad and go back to the game?");
        // The sleep below is three times this value, so the ad is still open well after its limit
        // runs out.
        AdsChecker.setDurationLimit(500);
        // Without ready() no dialog appears, as AdsTest shows; the ad activity is created only
        // after arming.
        AdsChecker.ready();
        ActivityController<Activity> ad = Robolectric.buildActivity(Activity.class).setup();
        // Android would stop the covered game; AdsTest shows that this does not cancel the check
        // on the ad.
        game.pause().stop();
        // The timer needs real time to pass; idling the main looper afterwards runs the alert it
        // posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        // The positive button tells the script "Ok" and finishes the ad, which the next print
        // shows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Ad finishing: " + ad.get().isFinishing());
        // The ad is torn down and the game brought back to the front before the kill scenario
        // starts.
        ad.pause().stop().destroy();
        game.restart().resume();

        // The script reserves a kill for the next ad.
        AdsKiller.reserveKillAds(1, () -> System.out.println("Script told: complete"), script);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The wait is longer than before; one idle then runs whatever the kill posted, and the
        // printed flag shows whether the second activity is finishing.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Second ad finishing: " + second.get().isFinishing());
    }
}
