/*
 * A one-method callback interface; implementers supply adClosed().
 */
package com.example.ninesol.learnhindi.ads;

public interface InterstitialAdListener {
    void adClosed();
}
