// Stand-in for the service of Firebase's Unity SDK (on no registry) that hands a received message
// on to the game: enqueueWork starts it with the intent; the game side it would reach is not here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MessageForwardingService extends Service {
    public static void enqueueWork(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
