/*
 * Installs an application-wide lifecycle callback when the host activity is created and removes it
 * when the host is destroyed. For each created activity, it asks AdsChecker and AdsKiller whether
 * that activity is a target and, if so, starts their check. When an activity stops, it resets
 * whichever helper is tracking that same instance. The other callbacks only log. AdsChecker.init
 * runs once per host creation, before the callback exists.
 */
package com.jalsarex.promotion;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.jalsarex.core.ActivityListener;

/**
 * Watches every activity in the application, not only CustomActivity, through a lifecycle callback
 * registered in onCreate and unregistered in onDestroy.
 */
public class PromotionActivityListener extends ActivityListener {
    /**
     * Kept so that onDestroy unregisters the exact instance that onCreate registered.
     */
    private Application.ActivityLifecycleCallbacks callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("AdsChecker::", "onCreate called!");
        // Runs before registration, so every callback event arrives after initialization.
        AdsChecker.init();

        callback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity == null)
                    return;

                Log.d("AdsChecker::", String.format("onActivityCreated : %s", activity.getLocalClassName()));
                // The two checks are independent: an activity that is a target of both starts
                // both.
                if (AdsChecker.isTarget(activity)) {
                    AdsChecker.startCheck(activity);
                }

                if (AdsKiller.isTarget(activity)) {
                    AdsKiller.startCheck(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(activity != null)
                    Log.d("AdsChecker::", String.format("onActivityDestroyed: %s", activity.getLocalClassName()));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if(activity != null)
                    Log.d("AdsChecker::", String.format("onActivityPaused : %s", activity.getLocalClassName()));
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if(activity != null)
                    Log.d("AdsChecker::", String.format("onActivityResumed: %s", activity.getLocalClassName()));
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if(activity != null)
                    Log.d("AdsChecker::", String.format("onActivitySaveInstanceState: %s", activity.getLocalClassName()));
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if(activity != null)
                    Log.d("AdsChecker::", String.format("onActivityStarted : %s", activity.getLocalClassName()));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if(activity == null)
                    return;
                Log.d("AdsChecker::", String.format("onActivityStopped : %s", activity.getLocalClassName()));

                // Resets only when the stopped activity is the same instance the helper reports.
                // Stopping a different target activity leaves the tracked one untouched.
                if (AdsChecker.isTarget(activity) && activity == AdsChecker.getAdsActivity()) {
                    AdsChecker.reset();
                }

                // Same identity rule for AdsKiller, checked separately, so one stop can reset both
                // helpers.
                if (AdsKiller.isTarget(activity) && activity == AdsKiller.getActivity()) {
                    AdsKiller.reset();
                }
            }
        };

        // A re-created activity registers its own callback once the old one is unregistered.
        activity.getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onDestroy() {
        activity.getApplication().unregisterActivityLifecycleCallbacks(callback);
    }
}
