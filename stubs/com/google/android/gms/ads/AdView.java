/*
 * Stand-in for Google Mobile Ads' banner AdView, which the registries here do not serve. It is a
 * plain view that layouts can hold; loadAd logs the request under the tag "Ads" and reports the
 * banner as loaded to the listener on the main thread, so a listener set after loadAd hears it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loaded");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
