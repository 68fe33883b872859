/*
 * Holds the listener list for one CustomActivity and forwards each callback to every listener,
 * with one loop per event. The constructor binds the activity into each listener, so it must run
 * before any dispatch. Dispatch is synchronous on the caller's thread and follows list order. An
 * exception from one listener stops delivery to the listeners after it and propagates into the
 * activity callback.
 */
package com.jalsarex.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;

class ListenersNotifier {
    /**
     * Stored as passed rather than copied, so later changes to this list by its owner affect which
     * listeners later dispatches reach.
     */
    private List<ActivityListener> listeners;

    public ListenersNotifier(CustomActivity activity, List<ActivityListener> listeners) {
        this.listeners = listeners;

        // Binding happens only here; a listener added to the list afterwards would keep a null
        // activity.
        for(ActivityListener l: listeners) {
            l.SetCustomActivity(activity);
        }
    }

    /**
     * Each dispatch method passes its arguments unchanged. All listeners therefore share the same
     * Intent, Bundle or arrays and see any changes made by earlier listeners.
     */
    public void dispatchStart() {
        for (ActivityListener l: listeners) {
            l.onStart();
        }
    }

    public void dispatchTrimMemory(int level) {
        for (ActivityListener l: listeners) {
            l.onTrimMemory(level);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityListener l: listeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityListener l: listeners) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispatchNewIntent(Intent intent) {
        for (ActivityListener l: listeners) {
            l.onNewIntent(intent);
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (ActivityListener l: listeners) {
            l.onConfigurationChanged(newConfig);
        }
    }

    public void dispatchWillCreate(Bundle savedInstanceState) {
        for (ActivityListener l: listeners) {
            l.onWillCreate(savedInstanceState);
        }
    }

    public void dispatchWindowFocusChanged(boolean hasFocus) {
        for (ActivityListener l: listeners) {
            l.onWindowFocusChanged(hasFocus);
        }
    }

    public void dispatchResume() {
        for (ActivityListener l: listeners) {
            l.onResume();
        }
    }

    public void dispatchCreate(Bundle savedInstanceState) {
        for (ActivityListener l: listeners) {
            l.onCreate(savedInstanceState);
        }
    }

    public void dispatchPause() {
        for (ActivityListener l: listeners) {
            l.onPause();
        }
    }

    public void dispatchSaveInstanceState(Bundle outState) {
        for (ActivityListener l: listeners) {
            l.onSaveInstanceState(outState);
        }
    }

    /**
     * Sent after the activity has quit the player and run its base onDestroy. Listeners still hold
     * the activity reference at this point.
     */
    public void dispatchDestroy() {
        for (ActivityListener l: listeners) {
            l.onDestroy();
        }
    }

    public void dispatchRestoreInstanceState(Bundle savedInstanceState) {
        for (ActivityListener l: listeners) {
            l.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void dispatchLowMemory() {
        for (ActivityListener l: listeners) {
            l.onLowMemory();
        }
    }

    public void dispatchStop() {
        for (ActivityListener l: listeners) {
            l.onStop();
        }
    }

    public void dispatchRestart() {
        for (ActivityListener l: listeners) {
            l.onRestart();
        }
    }

    public void dispatchBackPressed() {
        for (ActivityListener l: listeners) {
            l.onBackPressed();
        }
    }
}
