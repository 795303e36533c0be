/*
 * Keeps one lazily created, process-wide instance that wraps a GoogleInterstitialAds helper and
 * forwards every call to it. The ad unit string comes from R.string.admob_interistitial.
 * firstInterstitialLoad requests the first ad, and showInterstitial shows the current ad and then
 * immediately requests the next one, so after the first load no caller has to reload by hand.
 */
package com.example.ninesol.learnhindi.ads;

import android.content.Context;

import com.example.ninesol.learnhindi.R;

public class InterstitialAdSingleton {
    private static InterstitialAdSingleton mInstance = null;
    private Context mContext;
    private GoogleInterstitialAds mGoogleInterstitialAds;

    public static InterstitialAdSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new InterstitialAdSingleton(context);
        }
        return mInstance;
    }

    private InterstitialAdSingleton(Context context) {
        // Keeping the application context stops the static instance from holding on to whichever
        // Activity first called getInstance.
        this.mContext = context.getApplicationContext();
        mGoogleInterstitialAds = new GoogleInterstitialAds(mContext);
    }

    public void firstInterstitialLoad() {
        mGoogleInterstitialAds.callInterstitialAds(mContext.getResources().getString(R.string.admob_interistitial), false);
    }

    public void showInterstitial() {
        mGoogleInterstitialAds.showInterstitialAds();
        mGoogleInterstitialAds.callInterstitialAds(mContext.getResources().getString(R.string.admob_interistitial), false);
    }

    public boolean isInterstitialAdLoaded() {
        return mGoogleInterstitialAds.isInterstitialAdLoaded();
    }

    public void cancelInterstitialAd() {
        mGoogleInterstitialAds.cancelInterstitialAds();
    }
}
