/*
 * Turns the application's meta-data entry into listener instances by reflection. A missing
 * meta-data bundle or a missing entry gives an empty list. An unknown package name, an unknown
 * class, a missing public no-argument constructor or a constructor that throws all come out as one
 * IllegalStateException.
 */
package com.jalsarex.core;

import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the listeners that the manifest's meta-data entry names, comma separated, in that order.
 */
public class ListenerLoader {
    static final String LISTENERS_KEY = "com.jalsarex.core.listeners";

    public List<ActivityListener> loadListeners(CustomActivity activity) {
        List<ActivityListener> listeners = new ArrayList<>();
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String names = metaData == null ? null : metaData.getString(LISTENERS_KEY);
            if (names == null) {
                return listeners;
            }
            for (String name : names.split(",")) {
                // Each name is trimmed, so spaces after commas are allowed. A class that is not an
                // ActivityListener fails the cast with a ClassCastException, which this catch does
                // not wrap.
                listeners.add((ActivityListener) Class.forName(name.trim()).getConstructor().newInstance());
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the activity listeners", e);
        }
        return listeners;
    }
}
