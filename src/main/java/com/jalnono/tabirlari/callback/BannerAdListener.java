package com.jalnono.tabirlari.callback;

/**
 * Held by AdHelper for banner results; it calls nothing on it.
 */
public interface BannerAdListener {
}
