/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what AdHelper calls. No ad
 * is served, so every load reports a failed load through the callback it was given.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
