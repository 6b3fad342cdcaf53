/*
 * Interstitial ad callbacks: closed, with position and type, and show started.
 */
package com.jalnono.tabirlari.callback;

public interface InterAdListener {
    void onAdClosed(int position, String types);

    void onAdShowStarted();
}
