/*
 * Unity player activity that fans every lifecycle, result and configuration callback out to
 * listeners loaded when it is created. onCreate builds the listener list through ListenerLoader
 * and wraps it in a ListenersNotifier, which binds each listener to this activity. It then fires
 * onWillCreate before the Unity base class creates its player, and onCreate after. The other
 * overrides call the base implementation first and then dispatch, so listeners see the activity
 * already updated. The notifier must exist before any of those overrides runs.
 */
package com.jalsarex.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class CustomActivity extends UnityPlayerActivity {
    /**
     * Assigned in onCreate and dereferenced by every other override, which therefore relies on
     * onCreate having run first.
     */
    private ListenersNotifier listenersNotifier;

    /**
     * Every message goes under the "Unity" tag; for example "onPause" logs "#### onPause from
     * CustomActivity".
     */
    private void logLifecycle(String text) {
        Log.d("Unity", "#### " + text + " from CustomActivity");
    }

    /**
     * Only the first call has an effect: it sets mUnityPlayer to null, so later calls skip the
     * quit.
     */
    public void quitUnityPlayer()
    {
        if( mUnityPlayer != null ) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listenersNotifier.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logLifecycle("onBackPressed");
        listenersNotifier.dispatchBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logLifecycle("onConfigurationChanged");
        listenersNotifier.dispatchConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before any listener is created or any callback is dispatched.
        System.loadLibrary("gamesdk");

        logLifecycle("onCreate _ Load Listeners");
        // ListenerLoader decides which listeners exist, and the order of its list is the order in
        // which every event is delivered.
        ListenerLoader loader = new ListenerLoader();
        List<ActivityListener> listeners = loader.loadListeners(this);

        logLifecycle("onCreate _ Create ListenersNotifier");
        listenersNotifier = new ListenersNotifier(this, listeners);

        logLifecycle("onWillCreate");
        // Runs before super.onCreate, so listeners act before the Unity player is set up;
        // FirebaseActivityListener uses this point to quit the player.
        listenersNotifier.dispatchWillCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        logLifecycle("onCreate");
        listenersNotifier.dispatchCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The player's views are removed and the player quit before the base onDestroy; listeners
        // are told only after both.
        mUnityPlayer.removeAllViews();
        mUnityPlayer.quit();

        super.onDestroy();

        logLifecycle("onDestroy");
        listenersNotifier.dispatchDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        logLifecycle("onLowMemory");
        listenersNotifier.dispatchLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logLifecycle("onNewIntent");
        listenersNotifier.dispatchNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle("onPause");
        listenersNotifier.dispatchPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        listenersNotifier.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        logLifecycle("onRestart");
        listenersNotifier.dispatchRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logLifecycle("onRestoreInstanceState");
        listenersNotifier.dispatchRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle("onResume");
        listenersNotifier.dispatchResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logLifecycle("onSaveInstanceState");
        listenersNotifier.dispatchSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        logLifecycle("onStart");
        listenersNotifier.dispatchStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        logLifecycle("onStop");
        listenersNotifier.dispatchStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        logLifecycle("onTrimMemory");
        listenersNotifier.dispatchTrimMemory(level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        logLifecycle("onWindowFocusChanged");
        listenersNotifier.dispatchWindowFocusChanged(hasFocus);
    }
}
