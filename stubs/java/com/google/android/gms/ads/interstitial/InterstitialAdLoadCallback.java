/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what AdHelper calls. No ad
 * is served, so every load reports a failed load through the callback it was given.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
