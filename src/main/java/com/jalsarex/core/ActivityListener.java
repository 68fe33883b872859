/*
 * Base class for plug-ins that receive the host activity's lifecycle, result and configuration
 * callbacks. Every hook is an empty no-op, so a subclass overrides only the events it needs.
 * ListenersNotifier first hands each listener its CustomActivity through SetCustomActivity, then
 * forwards each event to the listeners in list order.
 */
package com.jalsarex.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityListener {
    /**
     * Null until SetCustomActivity runs, so a subclass constructor cannot use it;
     * ListenersNotifier sets it before dispatching any event.
     */
    protected CustomActivity activity;

    public void SetCustomActivity(CustomActivity argActivity) {
        activity = argActivity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onTrimMemory(int level) {
    }

    /**
     * The only hook fired before the Unity base onCreate runs; onCreate fires after it, with the
     * same Bundle.
     */
    public void onWillCreate(Bundle savedInstanceState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
