/*
 * When a new intent arrives carrying a messaging id, the listener forwards the intent's extras and
 * data to Firebase's MessageForwardingService as a RECEIVE action. It then stores the intent as
 * the activity's current one. Before creation, it quits the Unity player.
 */
package com.jalsarex.firebase;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;
import com.jalsarex.core.ActivityListener;

public class FirebaseActivityListener extends ActivityListener {
    @Override
    public void onNewIntent(Intent intent) {
        // Extract message id from an intent.
        Bundle data = intent.getExtras();
        // An intent without extras returns here, so it is neither forwarded nor stored through
        // setIntent.
        if (data == null) {
            return;
        }
        String messageId = data.getString("google.message_id");
        // "google.message_id" takes precedence over "message_id". With neither key, nothing is
        // forwarded, but the intent is still stored.
        if (messageId == null) {
            messageId = data.getString("message_id");
        }

        if (messageId != null) {
            Intent forward = new Intent(activity, MessageForwardingService.class);
            forward.setAction("com.google.android.c2dm.intent.RECEIVE");
            forward.putExtras(intent);
            forward.setData(intent.getData());
            MessageForwardingService.enqueueWork(activity, forward);

        }

        activity.setIntent(intent);
    }

    @Override
    public void onWillCreate(Bundle savedInstanceState) {
        // Runs before CustomActivity calls super.onCreate.
        activity.quitUnityPlayer();
    }
}
