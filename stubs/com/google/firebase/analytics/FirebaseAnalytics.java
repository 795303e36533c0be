/*
 * Stand-in for Firebase Analytics, which the registries here do not serve. It records screen views
 * and events to the log under the tag "FirebaseAnalytics" and sends nothing over the network.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event: " + name + " " + (params == null ? "" : params.getString("value")));
    }
}
