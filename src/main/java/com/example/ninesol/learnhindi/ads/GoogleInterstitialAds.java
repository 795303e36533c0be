package com.example.ninesol.learnhindi.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's wrapper over AdMob's interstitial: loads one ad for an ad unit, optionally showing it
 * as soon as it has loaded, and shows a loaded ad on request.
 */
public class GoogleInterstitialAds {
    private Context mContext;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by callInterstitialAds when the ad is to show once loaded; cleared by a show or cancel.
     */
    private boolean showWhenLoaded = false;

    public GoogleInterstitialAds(Context context) {
        mContext = context;
    }

    public void callInterstitialAds(String adUnitId, boolean showAfterLoad) {
        showWhenLoaded = showAfterLoad;
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showWhenLoaded) {
                    showInterstitialAds();
                }
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAds() {
        showWhenLoaded = false;
        if (isInterstitialAdLoaded()) {
            mInterstitialAd.show();
        }
    }

    public boolean isInterstitialAdLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    public void cancelInterstitialAds() {
        showWhenLoaded = false;
    }
}
