/*
 * Process-wide Application that runs its setup once, at start-up. It reads the stored purchase
 * flag and preloads an interstitial ad only when nothing has been purchased. It then publishes
 * itself through a static field and creates the analytics singleton, so other code can get a
 * Context without holding an Activity.
 */
package com.example.ninesol.learnhindi;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.example.ninesol.learnhindi.ads.InterstitialAdSingleton;
import com.example.ninesol.learnhindi.analytics.AnalyticSingaltonClass;
import com.example.ninesol.learnhindi.preferences.PurchasePreferences;

public class GlobalClass extends MultiDexApplication {
    private static Application instance;

    public boolean isPurchase = false;
    public static AnalyticSingaltonClass mAnalyticSingaltonClass;
    public PurchasePreferences purchasePref;

    @Override
    public void onCreate() {
        super.onCreate();


        purchasePref = new PurchasePreferences(this);
        isPurchase = purchasePref.getPurchased();

        if(!isPurchase) {
            /** Instance of InterstitialAds Singleton Class */
            InterstitialAdSingleton mInterstitialAdSingleton = InterstitialAdSingleton.getInstance(this);

            /** Load Initial Interstitial Ad */
            mInterstitialAdSingleton.firstInterstitialLoad();
        }
        instance=this;
        mAnalyticSingaltonClass = AnalyticSingaltonClass.getInstance(instance);
    }

    /**
     * Only works after onCreate has assigned instance; any earlier call finds it null and throws
     * NullPointerException.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
