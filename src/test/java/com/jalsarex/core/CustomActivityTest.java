/*
 * Launches CustomActivity under Robolectric and checks three things: the manifest's listeners are
 * created in order and bound to the activity, every forwarded callback reaches each listener in
 * list order, and teardown quits the Unity player before the base class reports the activity
 * destroyed. The tests read the listener list by reflection through the private listenersNotifier.
 * They swap the manifest meta-data through the shadow package manager, and they check order and
 * counts against ShadowLog's captured messages.
 */
package com.jalsarex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalsarex.firebase.FirebaseActivityListener;
import com.jalsarex.promotion.PromotionActivityListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    @Test
    public void launchHandsTheManifestListenersTheActivityAroundThePlayer() throws Exception {
        // Robolectric's setup() runs create, start, postCreate, resume and visible, so the
        // listeners are already loaded and have had their create callbacks.
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();

        List<ActivityListener> listeners = listenersOf(activity);
        assertEquals(2, listeners.size());
        assertEquals(FirebaseActivityListener.class, listeners.get(0).getClass());
        assertEquals(PromotionActivityListener.class, listeners.get(1).getClass());
        // Each listener's activity field must hold this very instance, not just some activity.
        assertSame(activity, listeners.get(0).activity);
        assertSame(activity, listeners.get(1).activity);
        // Firebase's onWillCreate found no player to quit; Promotion's onCreate found the player.
        assertEquals(List.of("AdsChecker.Init()"), messagesAmong("UnityPlayer quit", "AdsChecker.Init()"));

        // With no meta-data entry there are no listeners, and the launch goes on all the same.
        setMetaData(new Bundle());
        // An empty Bundle has no string under LISTENERS_KEY, so the loader takes its empty-list
        // path instead of throwing.
        assertEquals(List.of(), listenersOf(Robolectric.buildActivity(CustomActivity.class).setup().get()));
    }

    @Test
    public void everyCallbackReachesEachListenerInListOrder() {
        // events and currentActivity are both static and outlive earlier launches in this JVM.
        // Without clearing them, old records would leak in, and the first onWillCreate would read
        // player=true.
        RecordingListener.events.clear();
        UnityPlayer.currentActivity = null;
        Bundle metaData = new Bundle();
        // The order of names here is the order the loader builds the list in, so First must come
        // before Second.
        metaData.putString(ListenerLoader.LISTENERS_KEY,
                RecordingListener.First.class.getName() + "," + RecordingListener.Second.class.getName());
        setMetaData(metaData);

        ActivityController<CustomActivity> controller = Robolectric.buildActivity(CustomActivity.class).setup();
        CustomActivity activity = controller.get();
        // newIntent goes through the controller to reach onNewIntent; the other callbacks are
        // called directly, in the same order as the expected list.
        controller.newIntent(new Intent());
        activity.onConfigurationChanged(new Configuration());
        activity.onActivityResult(1, 2, null);
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        activity.onBackPressed();
        activity.onLowMemory();
        activity.onTrimMemory(5);
        activity.onWindowFocusChanged(true);
        Bundle state = new Bundle();
        // The saved bundle is handed back after restart, so onRestoreInstanceState is delivered
        // between the second onStart and onDestroy.
        controller.saveInstanceState(state).pause().stop().restart().restoreInstanceState(state).destroy();

        List<String> expected = new ArrayList<>();
        // Every event is expected twice in a row, First then Second, because each callback reaches
        // the whole list before the next one starts. onStart appears twice, once from setup and
        // once after restart. The player flips from false at onWillCreate to true at onCreate.
        for (String event : new String[] {"onWillCreate player=false", "onCreate player=true", "onStart",
                "onResume", "onNewIntent", "onConfigurationChanged", "onActivityResult",
                "onRequestPermissionsResult", "onBackPressed", "onLowMemory", "onTrimMemory",
                "onWindowFocusChanged", "onSaveInstanceState", "onPause", "onStop", "onRestart", "onStart",
                "onRestoreInstanceState", "onDestroy"}) {
            expected.add("First." + event);
            expected.add("Second." + event);
        }
        assertEquals(expected, RecordingListener.events);
    }

    @Test
    public void teardownQuitsThePlayerBeforeSuperOnDestroyAndQuitStopsItOnce() {
        ActivityController<CustomActivity> controller = Robolectric.buildActivity(CustomActivity.class).setup();
        // The content frame's first child is the player view that the activity set as its content.
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        // The extra child makes it visible whether teardown empties the player view.
        player.addView(new View(controller.get()));
        // Clearing the log first means messagesAmong sees only what this teardown writes.
        ShadowLog.clear();
        controller.pause().stop().destroy();

        assertEquals(0, player.getChildCount());
        // The Activity base class reports its destruction to PromotionActivityListener's callback.
        assertEquals(List.of("UnityPlayer quit", "onActivityDestroyed: com.jalsarex.core.CustomActivity",
                        "#### onDestroy from CustomActivity"),
                messagesAmong("UnityPlayer quit", "onActivityDestroyed: com.jalsarex.core.CustomActivity",
                        "#### onDestroy from CustomActivity"));

        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        ShadowLog.clear();
        // Two calls must log a single quit, so a second call finds nothing left to quit.
        activity.quitUnityPlayer();
        activity.quitUnityPlayer();
        assertEquals(List.of("UnityPlayer quit"), messagesAmong("UnityPlayer quit"));
    }

    /**
     * Writes into the package info that Robolectric serves, so the next getApplicationInfo call
     * with GET_META_DATA returns this bundle.
     */
    private static void setMetaData(Bundle metaData) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /**
     * Renaming either private field breaks these tests with NoSuchFieldException rather than a
     * failed assertion.
     */
    private static List<ActivityListener> listenersOf(CustomActivity activity) throws Exception {
        Field notifier = CustomActivity.class.getDeclaredField("listenersNotifier");
        notifier.setAccessible(true);
        Field listeners = ListenersNotifier.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<ActivityListener> list = (List<ActivityListener>) listeners.get(notifier.get(activity));
        return list;
    }

    /**
     * Keeps, in log order, only messages exactly equal to one of wanted. Other log lines therefore
     * do not disturb the order checks, and a message logged twice appears twice.
     */
    private static List<String> messagesAmong(String... wanted) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (List.of(wanted).contains(item.msg)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
