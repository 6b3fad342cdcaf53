/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what AdHelper calls. No ad
 * is served, so every load reports a failed load through the callback it was given.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final LoadAdError NO_FILL = new LoadAdError("No ad is served by this stand-in");

    public LoadAdError(String message) {
        super(message);
    }
}
