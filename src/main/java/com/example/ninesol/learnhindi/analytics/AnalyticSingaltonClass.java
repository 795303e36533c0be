/*
 * Lazily makes one instance on the first getInstance call and returns that same instance
 * afterwards, ignoring the context passed later; the instance holds only the FirebaseAnalytics
 * handle taken from the application context, not from the caller.
 */
package com.example.ninesol.learnhindi.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app-wide analytics holder, made once from the application context.
 */
public class AnalyticSingaltonClass {
    private static AnalyticSingaltonClass mInstance = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static AnalyticSingaltonClass getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AnalyticSingaltonClass(context);
        }
        return mInstance;
    }

    private AnalyticSingaltonClass(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }
}
