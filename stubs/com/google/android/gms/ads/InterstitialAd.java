/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which the registries here do not serve. loadAd
 * marks the ad loaded on the main thread and tells the listener; show logs under the tag "Ads"
 * that a loaded ad was shown and uses it up, as a real interstitial is shown once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("Ads", "interstitial shown: " + adUnitId);
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }
    }
}
