package com.example.ninesol.learnhindi.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The purchase state kept in SharedPreferences; false unless a purchase was stored there.
 */
public class PurchasePreferences {

    public static final String PREFS_NAME = "purchase";
    public static final String PURCHASED = "purchased";

    SharedPreferences sharedPreferences;

    public PurchasePreferences(Context _context) {
        sharedPreferences = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getPurchased() {
        return sharedPreferences.getBoolean(PURCHASED, false);
    }
}
