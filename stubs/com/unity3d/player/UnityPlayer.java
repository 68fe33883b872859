// Stand-in for Unity's player view (Unity is on no registry): making one records its activity in
// currentActivity, as Unity does, and quit() only logs, as there is no engine to stop.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void quit() {
        Log.d("Unity", "UnityPlayer quit");
    }
}
