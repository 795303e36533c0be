/*
 * Stand-in for Google Mobile Ads' AdListener, which the registries here do not serve: the
 * callbacks the app overrides, all empty.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
