/*
 * Records each ActivityListener callback as "SimpleName.callback" in one static list, which
 * CustomActivityTest compares with an expected sequence. First and Second add nothing except
 * distinct simple names, so two entries of the manifest list can be told apart in the record.
 */
package com.jalsarex.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/** Records each callback it gets, by listener, for the tests' own listener list. */
public class RecordingListener extends ActivityListener {
    /**
     * Static and shared by every instance, so a test clears it before it starts recording.
     */
    static final List<String> events = new ArrayList<>();

    public static class First extends RecordingListener {
    }

    public static class Second extends RecordingListener {
    }

    private void record(String event) {
        // getClass() gives the runtime subclass, so a First instance records "First.onStart".
        events.add(getClass().getSimpleName() + "." + event);
    }

    @Override
    public void onWillCreate(Bundle savedInstanceState) {
        // Notes whether any activity is already set as Unity's current one; CustomActivityTest
        // expects false here.
        record("onWillCreate player=" + (UnityPlayer.currentActivity != null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Checks for this listener's own activity, so a player made by some other activity would
        // record false.
        record("onCreate player=" + (UnityPlayer.currentActivity == activity));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult");
    }

    @Override
    public void onBackPressed() {
        record("onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        record("onConfigurationChanged");
    }

    @Override
    public void onDestroy() {
        record("onDestroy");
    }

    @Override
    public void onLowMemory() {
        record("onLowMemory");
    }

    @Override
    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    @Override
    public void onPause() {
        record("onPause");
    }

    @Override
    public void onRestart() {
        record("onRestart");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        record("onRestoreInstanceState");
    }

    @Override
    public void onResume() {
        record("onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        record("onSaveInstanceState");
    }

    @Override
    public void onStart() {
        record("onStart");
    }

    @Override
    public void onStop() {
        record("onStop");
    }

    @Override
    public void onTrimMemory(int level) {
        // The level is dropped; only the fact of the call is recorded.
        record("onTrimMemory");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        record("onWindowFocusChanged");
    }
}
