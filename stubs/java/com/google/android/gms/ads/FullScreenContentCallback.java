/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what AdHelper calls. No ad
 * is served, so every load reports a failed load through the callback it was given.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
